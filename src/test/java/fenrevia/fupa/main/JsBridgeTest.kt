/*
 * Drives the page-to-app bridge directly. Each test starts MainActivity through Host, takes the
 * object that the web view registered under the name "native", and posts command strings to it. It
 * then checks which activity was started, which toast was shown, or which JavaScript was evaluated
 * last. JUnit builds a new test instance for every test method, so every test gets reset process
 * state and a fresh activity. Results of started activities are fed back through the activity's
 * shadow, so each outcome path can be chosen by the test.
 */
package fenrevia.fupa.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.facebook.FacebookActivity
import com.facebook.login.LoginClient
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import fenrevia.fupa.Host
import fenrevia.fupa.R
import fenrevia.fupa.main.url_config_view.UrlConfigActivity
import fenrevia.fupa.main.web_view.FuPaWebView
import fenrevia.fupa.main.web_view.js_interface.PostMessageCommands
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class JsBridgeTest {
    private val activity = Host.startMain().get()
    /**
     * The object registered as "native" must be a BaseActivity, or this cast throws while the test
     * is built and every test fails.
     */
    private val bridge = shadowOf(activity.findViewById<FuPaWebView>(R.id.web_view_fupa)).getJavascriptInterface("native") as BaseActivity

    /**
     * Reads the shadow's record of the last evaluateJavascript call, which is how answers to page
     * queries reach the page.
     */
    private fun lastJavascript() = shadowOf(activity.findViewById<FuPaWebView>(R.id.web_view_fupa)).lastEvaluatedJavascript

    @Test
    fun googleSignInStartsTheSignInActivityAndAFailedResultShowsLoginFailed() {
        bridge.postMessage(PostMessageCommands.TRIGGER_GOOGLE_LOGIN)
        // nextStartedActivityForResult pops the recorded start, so each request is inspected once
        // and a later call sees only newer starts.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SignInHubActivity::class.java.name, started.intent.component!!.className)

        // A cancelled result with no data for the sign-in request must surface as the login_failed
        // toast.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertEquals(activity.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun facebookLogInAsksForEmailAndProfileAndShowsItsOutcomes() {
        bridge.postMessage(PostMessageCommands.TRIGGER_FACEBOOK_LOGIN)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, started.intent.component!!.className)
        // The Facebook login request travels inside a bundle extra; unpacking it checks that both
        // email and public_profile are requested.
        val request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!
            .getParcelable<LoginClient.Request>("request")!!
        assertTrue(request.permissions.containsAll(listOf("email", "public_profile")))

        // Cancel maps to login_cancelled, while the second round shows that RESULT_OK without any
        // data is still treated as a failure.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertEquals(activity.getString(R.string.login_cancelled), ShadowToast.getTextOfLatestToast())

        bridge.postMessage(PostMessageCommands.TRIGGER_FACEBOOK_LOGIN)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertEquals(activity.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun appleSignInWithoutASignInServiceShowsLoginFailed() {
        bridge.postMessage(PostMessageCommands.TRIGGER_APPLE_LOGIN)
        // Idling runs whatever the command posted to the main looper before the toast is read.
        Host.idle()
        assertEquals(activity.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pageQueriesAreAnsweredThroughTheirPageFunctions() {
        bridge.postMessage(PostMessageCommands.TRIGGER_GET_NOTIFICATION_PERMISSION_STATE)
        Host.idle()
        // Under Robolectric the permission state is expected as granted, passed quoted to the page
        // function setNotificationPermission.
        assertEquals("setNotificationPermission('granted')", lastJavascript())

        bridge.postMessage(PostMessageCommands.TRIGGER_GET_DEVICE_TOKEN)
        Host.idle()
        // The token is read from the same preferences file and key the app writes, and the
        // JavaScript must embed exactly that string.
        val token = activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("firebase_token", null)
        assertTrue(token!!.isNotEmpty())
        assertEquals("setToken('$token')", lastJavascript())
    }

    @Test
    fun commandsThatOpenScreens() {
        bridge.postMessage(PostMessageCommands.TRIGGER_OPEN_DEVICE_SETTINGS)
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        assertEquals("package:fenrevia.fupa", settings.dataString)

        bridge.postMessage(PostMessageCommands.TRIGGER_DEV_OPTION_URL_CHANGE)
        assertEquals(UrlConfigActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)

        // The url is appended directly to the command, so the bridge has to split off the prefix
        // and pass on the rest as the shared text.
        bridge.postMessage(PostMessageCommands.TRIGGER_SHARE_URL + "https://www.kickoff.example/news/1")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent in EXTRA_INTENT, so the test unwraps it to check the
        // action and the text.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://www.kickoff.example/news/1", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun unknownMessagesAreLogged() {
        bridge.postMessage("somethingElse")
        // An unrecognised command must not throw; it has to be logged at warning level under the
        // activity's TAG with exactly this message.
        assertTrue(ShadowLog.getLogsForTag(activity.TAG).any { it.type == Log.WARN && it.msg == "received unknown message: somethingElse" })
    }
}
