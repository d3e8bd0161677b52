package fenrevia.fupa.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat

import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthCredential
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.messaging.FirebaseMessaging

import java.util.Date

import fenrevia.fupa.FuPaApplication
import fenrevia.fupa.R
import fenrevia.fupa.main.url_config_view.UrlConfigActivity
import fenrevia.fupa.main.url_config_view.UrlConfigItem
import fenrevia.fupa.main.web_view.FuPaWebView
import fenrevia.fupa.main.web_view.js_interface.PostMessageCommands
import fenrevia.fupa.network.Constants.APP_DOMAIN_URL
import fenrevia.fupa.network.Constants.MESSAGE_NATIVE
import fenrevia.fupa.network.Constants.overrideBaseUrlAndHost
import fenrevia.fupa.network.Constants.reset
import fenrevia.fupa.notifications.FuPaFirebaseMessagingService
import fenrevia.fupa.notifications.NotificationPermissionState
import fenrevia.fupa.util.DateUtils
import fenrevia.fupa.util.DevEnvironmentUtils.devEnvironmentUrl
import fenrevia.fupa.util.FirebaseLoggingUtil.Shortcut
import fenrevia.fupa.util.FirebaseLoggingUtil.Shortcut.getAddParams
import fenrevia.fupa.util.FirebaseLoggingUtil.Shortcut.getClickParams
import fenrevia.fupa.util.FirebaseLoggingUtil.Widget
import fenrevia.fupa.util.FirebaseLoggingUtil.Widget.getClickLoggingParams
import fenrevia.fupa.util.RatingDialogUtil
import fenrevia.fupa.util.SharedPreferencesHelper
import fenrevia.fupa.util.SharingUtils
import fenrevia.fupa.util.ShortcutUtil
import fenrevia.fupa.util.UrlUtils
import fenrevia.fupa.widgets.matches.MatchesWidgetProvider
import fenrevia.fupa.widgets.news.NewsWidgetProvider

/*
BaseActivity is constructed as an open class.
Subclasses inherit the commonly used attributes as well as methods from BaseActivity.
Furthermore BaseActivity provides basic Override functions from AppCompatActivity.
 */
open class BaseActivity : AppCompatActivity() {

    var callbackManager: CallbackManager? = null
    var sharedPreferencesHelper: SharedPreferencesHelper? = null
    private var firebaseToken: String? = null
    var lastOpenedTimeStamp: Date? = null
    var connectivityManager: ConnectivityManager? = null
    var networkCallback: NetworkCallback? = null
    private var loadingUrlFailed = false
    /**
     * These request codes must differ from each other and from any code that callbackManager
     * consumes.
     */
    val RC_SIGN_IN = 101
    val RC_CHANGE_DEV_ENVIRONMENT = 102
    val TAG = "BaseActivity"
    var areNotificationsPermitted = NotificationPermissionState.UNDEFINED
    var isConnectedToInternet = true
    val SPLASHER_VIEW_DURATION: Long = 3000


    /*
    checkNotificationState() is called to keep the current notification state of
     the user in sync with the webview.
     Afterwards a network callback is registered to show or hide the no connection view.
     */
    override fun onResume() {
        super.onResume()
        checkNotificationState()
        // A new callback is created on every resume and stored in the field, so onPause
        // unregisters the same instance that was registered here.
        networkCallback = object : NetworkCallback() {

            /*
           When connection is lost, the no connection view is shown
           */
            override fun onLost(network: Network) {
                runOnUiThread {
                    // Clearing the listener on the animation below stops a pending fade-out from
                    // onAvailable from setting the view to GONE after it has been shown again.
                    isConnectedToInternet = false
                    // show no connection view
                    findViewById<View>(R.id.no_connection_view).visibility = View.VISIBLE
                    // animate in
                    findViewById<View>(R.id.no_connection_view).animate().setListener(null).setDuration(300).alpha(1f)

                }
            }

            /*
           If connection is unavailable, the no connection view is shown
           */
            override fun onUnavailable() {
                runOnUiThread {
                    isConnectedToInternet = false
                    // show no connection view
                    findViewById<View>(R.id.no_connection_view).visibility = View.VISIBLE
                    // animate in
                    findViewById<View>(R.id.no_connection_view).animate().setListener(null).setDuration(300).alpha(1f)

                }
            }

            /*
           When network is available, connection view is hidden, if it was displayed before.
           The url is loaded again if loading it had failed before.
           */
            override fun onAvailable(network: Network) {
                runOnUiThread {
                    isConnectedToInternet = true
                    // Load url if it had failed on startup
                    if (loadingUrlFailed) {
                        // The flag is cleared before loadUrl, so a second onAvailable does not
                        // load again; loadUrl sets it back if still offline.
                        loadingUrlFailed = false
                        loadUrl()
                    }
                    // animate out
                    findViewById<View>(R.id.no_connection_view).animate().alpha(0f).setDuration(300)
                        .setListener(object :
                            AnimatorListenerAdapter() {
                            // Visibility becomes GONE only after the fade ends, so the view stays
                            // visible while it is fading out.
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                findViewById<View>(R.id.no_connection_view).visibility = View.GONE
                            }
                        })
                }
            }

            override fun onLosing(network: Network, maxMsToLive: Int) {}
        }
        // registerDefaultNetworkCallback exists only from API 24. Older devices register a default
        // NetworkRequest instead. When connectivityManager is null, nothing is registered and the
        // no connection view is never shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager?.let { it.registerDefaultNetworkCallback(networkCallback!!) }
        } else {
            val builder = NetworkRequest.Builder()
            connectivityManager?.let { it.registerNetworkCallback(builder.build(), networkCallback!!) }
        }
    }

    /*
       Capture date of moving to background and unregister Network Callback, this helps reloading the application if a 10 minute threshold is overrun
     */
    override fun onPause() {
        super.onPause()
        // This timestamp is what refreshIfNeeded compares against on the next resume.
        lastOpenedTimeStamp = Date()
        // Unregistering a callback that was never registered throws, so the failure is swallowed
        // here.
        try {
            if (networkCallback != null) {
                connectivityManager?.unregisterNetworkCallback(networkCallback!!)
            }
        } catch (e: Exception) {
            println("NetworkCallback was not registered or already unregistered")
        }
    }

    /*
         goes backwards thru the webview history as long as this is possible and a connection is available.
         Otherwise the default back navigation within the android app takes place.
        */
    override fun onBackPressed() {
        // Back walks the web history only while online; offline it falls through to the normal
        // activity back.
        if (findViewById<FuPaWebView>(R.id.web_view_fupa).canGoBack() && isConnectedToInternet) {
            findViewById<FuPaWebView>(R.id.web_view_fupa).goBack()
        } else {
            super.onBackPressed()
        }
    }

    /*
             results are first passed to the facebook callback manager.
             Afterwards the result of the google sign in and the return from the
             dev environment config view are handled.
         */
    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Facebook gets the result first. If it consumes the result, the Google and dev
            // environment branches are skipped. An exception from it is only logged, and handling
            // continues.
            if (callbackManager != null && callbackManager!!.onActivityResult(
                    requestCode, resultCode, data
                )
            ) return
        } catch (e: Exception) {
            Log.w(TAG, "facebookSignIn:onFailure", e)
        }
        if (requestCode == RC_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleGoogleSignInResult(task)
        } else if (requestCode == RC_CHANGE_DEV_ENVIRONMENT) {
            // Reloads the app domain whatever the resultCode is, so the web app reflects any
            // environment change made in UrlConfigActivity.
            addFupaheaderToURL(APP_DOMAIN_URL)
        }
    }

    /*
    reloads the webview if connectivity is available
    */
    fun onReloadClick(view: View?) {
        // Offline reloads are ignored.
        if (isConnectedToInternet) {
            findViewById<FuPaWebView>(R.id.web_view_fupa).reload()
        }
    }

    /*
             addFupaheaderToURL sets the app cookies which are handled via the webApp and loads the given url.
             @Param urlNewString is the Url to load
         */
    fun addFupaheaderToURL(urlNewString: String) {
        // Cookies are set before loadUrl so they are present when the page is requested.
        CookieManager.getInstance().setCookie(APP_DOMAIN_URL, "google-login=true")
        CookieManager.getInstance().setCookie(APP_DOMAIN_URL, "apple-login=true")
        CookieManager.getInstance().setCookie(APP_DOMAIN_URL, "facebook-login=true")
        CookieManager.getInstance().setCookie(APP_DOMAIN_URL, "rating-type-available=true")
        CookieManager.getInstance().setCookie(APP_DOMAIN_URL, "app=android")
        findViewById<FuPaWebView>(R.id.web_view_fupa).loadUrl(urlNewString)
    }

    /*
             @Param url is the url that can be resolved to an address
             returns true for urls of the admin host.
         */
    fun isExternalUrl(url: String): Boolean {
        return url.contains("admin.matchportal.example")
    }

    private fun showNoConnection() {
        Toast.makeText(this, "Keine Internetverbindung vorhanden!", Toast.LENGTH_LONG).show()
    }

    private fun isAppDomainUri(uri: Uri): Boolean {
        val scheme = uri.scheme ?: return false
        if (!scheme.equals("https", true) && !scheme.equals("http", true)) return false
        val host = uri.host ?: return false
        val appHost = Uri.parse(APP_DOMAIN_URL).host?.removePrefix("www.") ?: return false
        return host.equals(appHost, true) || host.endsWith(".$appHost", true)
    }

    /**
     * Picks one source in a fixed order: dev environment, news widget, matches widget,
     * notification, shortcut, VIEW link, last visited page, stored region, app domain. Reordering
     * the branches changes which extra wins when an intent carries several.
     */
    private fun loadUrl() {
        // The pause timestamp is cleared on every load, so refreshIfNeeded judges only pauses that
        // happen after this load.
        lastOpenedTimeStamp = null
        if (isConnectedToInternet) {
            if (devEnvironmentUrl != null) {
                addFupaheaderToURL(devEnvironmentUrl!!)
            } else if (intent.hasExtra(NewsWidgetProvider.EXTRA_RELATIVE_URL_ITEM)) {
                val b = intent.extras!!
                val url = UrlUtils.buildUpURlWithRelativePath(
                    b.getString(NewsWidgetProvider.EXTRA_RELATIVE_URL_ITEM)
                )
                logClickEventToFirebase(
                    Widget.EVENT_WIDGET_CLICKED,
                    getClickLoggingParams(Widget.EVENT_PARAM_WIDGET_TYPE_NEWS, url)
                )
                addFupaheaderToURL(url)
            } else if (intent.hasExtra(MatchesWidgetProvider.EXTRA_RELATIVE_URL_ITEM)) {
                val b = intent.extras!!
                val url = UrlUtils.buildUpURlWithRelativePath(
                    b.getString(MatchesWidgetProvider.EXTRA_RELATIVE_URL_ITEM)
                )
                logClickEventToFirebase(
                    Widget.EVENT_WIDGET_CLICKED,
                    getClickLoggingParams(Widget.EVENT_PARAM_WIDGET_TYPE_MATCH_PLAN, url)
                )
                addFupaheaderToURL(url)
            } else if (intent.hasExtra(FuPaFirebaseMessagingService.notificationUrlExtra)) {
                val b = intent.extras!!
                // Throws if the extra key is present but holds null.
                val url = b.getString(FuPaFirebaseMessagingService.notificationUrlExtra)!!
                addFupaheaderToURL(url)
            } else if (intent.hasExtra(ShortcutUtil.INTENT_EXTRA)) {
                val b = intent.extras!!
                // A shortcut intent with a null URL falls back to the app domain.
                val url = b.getString(ShortcutUtil.INTENT_EXTRA) ?: APP_DOMAIN_URL
                logClickEventToFirebase(
                    Shortcut.EVENT_SHORTCUT_CLICKED,
                    getClickParams(url)
                )
                addFupaheaderToURL(url)
            } else if (intent.action == Intent.ACTION_VIEW) {
                val uri = intent.data
                // A VIEW intent without data loads nothing at all.
                if (uri != null) {
                    if (isAppDomainUri(uri)) {
                        addFupaheaderToURL(uri.toString())
                    } else {
                        // Links to other hosts are not opened; the app domain start page loads
                        // instead.
                        addFupaheaderToURL(APP_DOMAIN_URL)
                    }
                }
            } else {
                // lastVisitedUrl lives on the application object, so it outlasts recreation of
                // this activity within the same process.
                val lastVisitedUrl = (application as FuPaApplication).lastVisitedUrl
                if (lastVisitedUrl.isNullOrEmpty()) {
                    val region = sharedPreferencesHelper?.getRegion()
                    if (region.isNullOrEmpty()) {
                        addFupaheaderToURL(APP_DOMAIN_URL)
                    } else {
                        addFupaheaderToURL(region)
                    }
                } else {
                    addFupaheaderToURL(lastVisitedUrl)
                }
            }
        } else {
            // Offline loads are recorded, and onAvailable retries them once the network returns.
            loadingUrlFailed = true
            showNoConnection()
        }
    }

    /*
             initWebSettings is passed to webView.settings to control and enhance the behaviour and enablement of different
             cookies, webContentDebugging for advances debugging via Chrome App and storage persistence.
         */
    fun initWebSettings() {
        val webSettings = findViewById<FuPaWebView>(R.id.web_view_fupa).settings
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.mediaPlaybackRequiresUserGesture = false
        webSettings.databaseEnabled = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        WebView.setWebContentsDebuggingEnabled(true)

        CookieManager.getInstance().setAcceptThirdPartyCookies(findViewById<FuPaWebView>(R.id.web_view_fupa), true)
        MobileAds.registerWebView(findViewById(R.id.web_view_fupa))
        // Exposes this activity to page JavaScript under the MESSAGE_NATIVE name. Only methods
        // annotated with @JavascriptInterface are callable.
        findViewById<FuPaWebView>(R.id.web_view_fupa).addJavascriptInterface(this, MESSAGE_NATIVE)
    }

    /*
             triggerLoadingWithNotificationState stores the current notification state of the user in a cookie.
             @Param isPermissionGranted helps to determine if or if not notifications are allowed
         */
    private fun triggerLoadingWithNotificationState(isPermissionGranted: Boolean) {
        if (isPermissionGranted) {
            // The value is a URL-encoded quoted string, so the cookie reads as "granted" or
            // "denied" with the quotes included.
            CookieManager.getInstance().setCookie(APP_DOMAIN_URL, "notification-permission=%22granted%22") { }
        } else {
            CookieManager.getInstance().setCookie(APP_DOMAIN_URL, "notification-permission=%22denied%22") { }
        }
    }

    /*
             triggerGoogleSignIn is a method which is triggered by the webView.addJavaScriptInterface
             via postMessage to open the native google sign in
         */
    private fun triggerGoogleSignIn() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com").requestEmail().build()
        val mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
        val signInIntent = mGoogleSignInClient.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    /*
             postMessage is a method which is called by the webView.addJavaScriptInterface
             via postMessage to address the different features. (e.g. sign in via google or facebook)
         */
    @JavascriptInterface
    fun postMessage(message: String) {
        // JavaScript interface calls arrive on a WebView background thread, which is why
        // evaluateJavascript calls are wrapped in runOnUiThread. Exact commands are tried first,
        // so a message equal to one of them never reaches the prefix checks below.
        when (message) {
            PostMessageCommands.TRIGGER_GOOGLE_LOGIN -> {
                triggerGoogleSignIn()
                return
            }
            PostMessageCommands.TRIGGER_RATING_DIALOG -> {
                val ratingUtil = RatingDialogUtil(this)
                ratingUtil.triggerRatingDialog(null)
                return
            }
            PostMessageCommands.TRIGGER_APPLE_LOGIN -> {
                triggerAppleSignIn()
                return
            }
            PostMessageCommands.TRIGGER_FACEBOOK_LOGIN -> {
                LoginManager.getInstance().logInWithReadPermissions(this, listOf("email", "public_profile"))
                return
            }
            PostMessageCommands.TRIGGER_OPEN_DEVICE_SETTINGS -> {
                startActivity(settingsIntent)
                return
            }
            PostMessageCommands.TRIGGER_GET_NOTIFICATION_PERMISSION_STATE -> {
                runOnUiThread {
                    findViewById<FuPaWebView>(R.id.web_view_fupa).evaluateJavascript(
                        "setNotificationPermission('${areNotificationsPermitted.stateValue}')"
                    ) { }
                }
                return
            }
            PostMessageCommands.TRIGGER_DEV_OPTION_URL_CHANGE -> {
                showEnvChangeView()
                return
            }
            PostMessageCommands.TRIGGER_GET_DEVICE_TOKEN -> {
                runOnUiThread {
                    // Until storeFirebaseTokenOnComplete succeeds, firebaseToken is null and the
                    // string template inserts the text null.
                    findViewById<FuPaWebView>(R.id.web_view_fupa).evaluateJavascript(
                        "setToken('$firebaseToken')"
                    ) { }
                }
                return
            }
        }
        // Prefix commands carry their argument appended directly after the command text, which
        // removePrefix strips off.
        if (message.startsWith(PostMessageCommands.TRIGGER_SHARE_URL)) {
            val urlToShare = message.removePrefix(PostMessageCommands.TRIGGER_SHARE_URL)
            SharingUtils.share(this, urlToShare)
        } else if (message.startsWith(PostMessageCommands.TRIGGER_RATING_DIALOG_WITH_TYPE)) {
            val onlyId = message.removePrefix(PostMessageCommands.TRIGGER_RATING_DIALOG_WITH_TYPE)
            val ratingUtil = RatingDialogUtil(this)
            ratingUtil.triggerRatingDialog(onlyId)
        } else {
            Log.w(TAG, "received unknown message: $message")
        }
    }

    /*
    * Create dynamic shortcut for webapp backed by pwas
    * */
    @JavascriptInterface
    fun createShortcut(shortLabel: String, linkingUrl: String, imageUrl: String) {
        // Uses the application context rather than the activity.
        val shortcutUtil = ShortcutUtil(applicationContext)

        shortcutUtil.addShortcut(shortLabel, linkingUrl, imageUrl)
        logClickEventToFirebase(
            Shortcut.EVENT_SHORTCUT_ADD_REQUESTED, getAddParams(shortLabel)
        )
    }

    /*
    * Check via ShortcutUtil if pinned shortcuts are enabled for the given url
    * */
    @JavascriptInterface
    fun areShortcutsEnabled(linkingUrl: String): Boolean {
        Log.w(TAG, "areShortcutsAllowed is called")
        val shortcutUtil = ShortcutUtil(applicationContext)
        return shortcutUtil.arePinnedShortcutsEnabled(linkingUrl)
    }

    /*
             triggerAppleSignIn is a method which is triggered by the webView.addJavaScriptInterface
             via postMessage to open the apple sign in
         */
    private fun triggerAppleSignIn() {
        val provider = OAuthProvider.newBuilder("apple.com")

        provider.setScopes(listOf("email", "name"))

        provider.addCustomParameter("locale", "de")

        val auth = FirebaseAuth.getInstance()
        // Task listeners are attached here. Success passes the Apple id token to the page through
        // setAppleToken.
        auth.startActivityForSignInWithProvider(this, provider.build()).addOnSuccessListener {
            Log.d(TAG, "appleSignIn:onSuccess")
            // The cast assumes the Apple provider always yields an OAuthCredential.
            val credential = it.credential as OAuthCredential
            runOnUiThread {
                findViewById<FuPaWebView>(R.id.web_view_fupa).evaluateJavascript("setAppleToken('${credential.idToken}')") { }
            }
        }.addOnFailureListener {
            Log.w(TAG, "appleSignIn:onFailure", it)
            Toast.makeText(this, getString(R.string.login_failed), Toast.LENGTH_LONG).show()
        }
    }

    /*
             handleGoogleSignInResult is the heart of the google sign in process and needs to be seen in relation to onActivityResult().
             The account.getIdToken() is returned and passed to the webView via setGoogleToken.

         */
    private fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException for a failed sign-in, which the catch below handles.
            val account = completedTask.getResult(
                ApiException::class.java
            )!!
            runOnUiThread {
                findViewById<FuPaWebView>(R.id.web_view_fupa).evaluateJavascript(
                    "setGoogleToken('" + account.idToken + "')"
                ) { }
            }
        } catch (e: ApiException) { //      find out what went wrong in that we have a better error exception handling
            Toast.makeText(this, getString(R.string.login_failed), Toast.LENGTH_LONG).show()
            Log.w(TAG, "handleSignInResult - googleSignInResult:failed code=" + e.statusCode + " message: " + e.localizedMessage)
            Log.w(TAG, "handleSignInResult - googleSignInResult:failed cause: " + e.cause)
        }
    }

    /*
             storeFirebaseTokenOnComplete makes sure we have the current Token loaded via custom setCookie.
             The token is returned and via custom setCookie stored in the webView.
             Afterwards the url is loaded.
         */
    fun storeFirebaseTokenOnComplete() {
        // loadUrl runs exactly once per call, whether or not the token task succeeds. On success
        // the token cookie is set first, so the first load sends it.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->

            // Get new FCM registrationToken, if couldn't retrieve just return url loading without token
            if (!task.isSuccessful) {
                loadUrl()
                return@addOnCompleteListener
            }
            // Get new FCM registration token, store it, and load url with token.
            firebaseToken = task.result.toString()
            sharedPreferencesHelper?.storeFireBaseToken(firebaseToken!!)
            CookieManager.getInstance().setCookie(APP_DOMAIN_URL, "firebaseregistrationtoken=$firebaseToken")
            loadUrl()
        }
    }

    /*
                 checkNotificationState is called within onResume to keep track of the
                 current notification state of the user.

                 If the state has changed, the webapp is reloaded, otherwise it is only refreshed if needed.
     */
    private fun checkNotificationState() {
        // On the first resume the state is UNDEFINED, so either branch sets a state and reloads.
        // After that, a reload happens only when the system setting flips; otherwise the 10 minute
        // rule applies.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            if (areNotificationsPermitted == NotificationPermissionState.GRANTED) {
                refreshIfNeeded()
            } else {
                areNotificationsPermitted = NotificationPermissionState.GRANTED
                findViewById<FuPaWebView>(R.id.web_view_fupa).reload()
            }
        } else {
            if (areNotificationsPermitted == NotificationPermissionState.DENIED) {
                refreshIfNeeded()
            } else {
                areNotificationsPermitted = NotificationPermissionState.DENIED
                findViewById<FuPaWebView>(R.id.web_view_fupa).reload()
            }
        }
    }

    /*
        settingsIntent opens the app details settings of the device.
     */
    private val settingsIntent: Intent
        get() {
            val intent = Intent()
            // This action string opens the system app details screen. The package URI below points
            // it at this app.
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            val uri: Uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            // NEW_TASK is added to the settings intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

    /*
        reloads the webview if the last time the app was opened is not within the last 10 minutes.
     */
    private fun refreshIfNeeded() {
        try {
            // Reloads only when the last pause is older than 10 minutes. Any exception from the
            // check is ignored.
            if (!DateUtils.isWithin10Minutes(lastOpenedTimeStamp)) findViewById<FuPaWebView>(
                R.id.web_view_fupa
            ).reload()
        } catch (ignored: Exception) {
        }
    }

    /*
        wrap firebase analytics logging to catch exceptions
        unfortunately we have to catch all kind of exceptions as failibility is not visible
        upfront
     */
    public fun logClickEventToFirebase(event: String, params: Bundle) {
        try {
            FirebaseAnalytics.getInstance(this).logEvent(event, params)
        } catch (e: Exception) {
            // Failures are logged and never propagated to the caller, including JavaScript
            // callers.
            Log.w("MainActivity", "error logging to firebase")
        }
    }

    /*
            showEnvChangeView shows a config activty for dev options without the need to make changes
            in the app manifest
        */
    public fun showEnvChangeView() {
        val intent = Intent(this, UrlConfigActivity::class.java)
        startActivityForResult(intent, RC_CHANGE_DEV_ENVIRONMENT)
    }

    /*
            resetEnvironmentToProduction moves the environment back to production settings
        */
    public fun resetEnvironmentToProduction() {
        // Throws if sharedPreferencesHelper was never set. The stored URL, the in-memory URL and
        // the constants are all reset before the load, so the load uses production values.
        sharedPreferencesHelper!!.removeDevEnvironmentUrl()
        devEnvironmentUrl = null
        reset()
        addFupaheaderToURL(APP_DOMAIN_URL)
    }

    /*
            setDevEnvironmentUrlToLoad allows us to switch between different Urls.
        */
    public fun setDevEnvironmentUrlToLoad(storedDevEnvironmentUrl: String) {
        devEnvironmentUrl = storedDevEnvironmentUrl
        val host = UrlUtils.getHostFromUrl(devEnvironmentUrl)
        // A URL without a parsable host is stored with an empty host.
        overrideBaseUrlAndHost(UrlConfigItem(devEnvironmentUrl!!, host ?: ""))
    }
}
