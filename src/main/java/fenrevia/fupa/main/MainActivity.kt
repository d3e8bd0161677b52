/*
 * Hosts the app's web view and its startup splash screen. onCreate sets the layout, registers the
 * Facebook login callback, creates the preferences helper, starts Firebase analytics, attaches the
 * web view clients and settings, gets the connectivity manager, and finally schedules the splash
 * to hide. During startup a stored development environment URL, if there is one, is handed on and
 * shown in a hint with a reset button, and that hint is hidden together with the splash. A
 * successful Facebook login pushes its access token into the loaded page through JavaScript, while
 * cancel and error only show a toast.
 */
package fenrevia.fupa.main

import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.firebase.analytics.FirebaseAnalytics

import fenrevia.fupa.R
import fenrevia.fupa.main.spasher_view.SplasherView
import fenrevia.fupa.main.web_view.FuPaWebView
import fenrevia.fupa.main.web_view.FuPaWebViewClient
import fenrevia.fupa.main.web_view.FuPaWvChromeClient
import fenrevia.fupa.network.Constants
import fenrevia.fupa.util.SharedPreferencesHelper
import fenrevia.fupa.view_util.AnimationHelper

class MainActivity : BaseActivity() {
    val LOG_TAG = "BaseActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setFaceBookLoginCallback()
        // Must be assigned before startSplasherViewRunnableToHide, because checkEnvironment reads
        // it through a safe call: a null helper would quietly skip the stored environment.
        sharedPreferencesHelper = SharedPreferencesHelper(this)
        FirebaseAnalytics.getInstance(this)
        configWebView()
        initWebSettings()
        storeFirebaseTokenOnComplete()
        // request connectivity manager to be able to check for available network
        connectivityManager =
            applicationContext.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // Runs last so the helper and every view it looks up already exist.
        startSplasherViewRunnableToHide()
    }

    //region SPLASHER VIEW
    private fun startSplasherViewRunnableToHide() {
        // Runs at once, not in the delayed runnable, so the environment hint is visible while the
        // splash is still showing.
        checkEnvironment()
        // hide splasher view and environment hint after the splasher duration
        val disableSplasherViewRunnable = Runnable {
            // Fades the splash out over 750 ms, while the environment container below is hidden at
            // once whether or not it was ever shown.
            AnimationHelper.removeViewWithAnimation(
                findViewById<SplasherView>(R.id.splasher_view),
                750L
            )
            findViewById<LinearLayout>(R.id.ll_splash_environment_container).visibility = View.GONE
        }
        // The no-argument Handler posts to the current (main) thread's looper, so the runnable
        // runs on the UI thread after SPLASHER_VIEW_DURATION milliseconds.
        Handler().postDelayed(disableSplasherViewRunnable, SPLASHER_VIEW_DURATION)
    }

    private fun checkEnvironment() {
        // Null both when no development URL is stored and when the helper is null; in either case
        // nothing is changed and the reset button gets no listener.
        val devEnvironmentUrl = sharedPreferencesHelper?.getDevEnvironmentUrl()
        if (devEnvironmentUrl != null) {
            setDevEnvironmentUrlToLoad(devEnvironmentUrl)
            // show environment and reset button
            findViewById<LinearLayout>(R.id.ll_splash_environment_container).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_current_environment_hint).text =
                getString(R.string.current_environment, devEnvironmentUrl)

            findViewById<Button>(R.id.btn_reset_environment).setOnClickListener {
                resetEnvironmentToProduction()
            }
        }
    }
    //endregion


    // inits the necessary data for the webview
    private fun configWebView() {
        // The progress bar and the video container go to the chrome client; the container starts
        // hidden.
        val progressBar = findViewById<ProgressBar>(R.id.maybe_progress)
        val videoViewContainer = findViewById<ViewGroup>(R.id.videoLayout)
        videoViewContainer.visibility = View.GONE
        val chromeClient = FuPaWvChromeClient(videoViewContainer, this, progressBar)
        findViewById<FuPaWebView>(R.id.web_view_fupa).webChromeClient = chromeClient
        val fupaAppShareTitle = getString(R.string.fupa_app_share_url)
        // Gets the value Constants.APP_DOMAIN_URL holds at this point, which is read before
        // checkEnvironment runs later in onCreate.
        findViewById<FuPaWebView>(R.id.web_view_fupa).webViewClient =
            FuPaWebViewClient(this, applicationContext, Constants.APP_DOMAIN_URL, fupaAppShareTitle)
        findViewById<FuPaWebView>(R.id.web_view_fupa).setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    // passes the facebook access token to the web page
    private fun handleFacebookLoginSuccessResult(facebookAccessToken: AccessToken) {
        // WebView calls such as evaluateJavascript must be made on the UI thread, and the Facebook
        // callback gives no such guarantee.
        this.runOnUiThread {
            // The token is placed in single quotes as the argument of the page's setFacebookToken
            // function; the empty result callback means the script's return value is ignored.
            findViewById<FuPaWebView>(R.id.web_view_fupa).evaluateJavascript(
                "setFacebookToken('${facebookAccessToken.token}')"
            ) {
            }
        }
    }

    // sets up the callback for fb login, showing a toast on cancel or error
    private fun setFaceBookLoginCallback() {
        // The same callbackManager instance is the one login results must be passed to for this
        // callback to fire.
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance()
            .registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    handleFacebookLoginSuccessResult(result.accessToken)
                }

                override fun onCancel() {
                    Toast.makeText(
                        this@MainActivity,
                        getString(R.string.login_cancelled),
                        Toast.LENGTH_LONG
                    ).show()
                }

                override fun onError(exception: FacebookException) {
                    Toast.makeText(
                        this@MainActivity,
                        getString(R.string.login_failed),
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }

}
