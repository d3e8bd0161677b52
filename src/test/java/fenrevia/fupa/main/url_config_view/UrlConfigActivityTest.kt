/*
 * Tests the developer screen that picks the web environment. It lists the current host, derives a
 * host from a typed url, refuses a host that does not match the url, and returns its choice to
 * MainActivity as an activity result. The first test follows the whole round trip, from a bridge
 * command through the stored dev url to the main web view loading it.
 */
package fenrevia.fupa.main.url_config_view

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fenrevia.fupa.Host
import fenrevia.fupa.R
import fenrevia.fupa.main.web_view.FuPaWebView
import fenrevia.fupa.main.web_view.js_interface.PostMessageCommands
import fenrevia.fupa.network.Constants
import fenrevia.fupa.util.SharedPreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UrlConfigActivityTest {
    /**
     * Resets process state before building the screen with no intent, so every call starts from
     * the production host.
     */
    private fun open(): UrlConfigActivity {
        Host.newProcess()
        return Robolectric.buildActivity(UrlConfigActivity::class.java).setup().get()
    }

    @Test
    fun aTypedUrlWithItsHostIsStoredAndReloadsMainActivityAtTheNewDomain() {
        val main = Host.startMain().get()
        main.postMessage(PostMessageCommands.TRIGGER_DEV_OPTION_URL_CHANGE)
        val request = shadowOf(main).nextStartedActivityForResult

        val activity = Robolectric.buildActivity(UrlConfigActivity::class.java, request.intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_url_config_items)
        // With production active, the list holds a single row showing the current FUPA_HOST.
        assertEquals(1, list.childCount)
        assertEquals(Constants.FUPA_HOST, (list.getChildAt(0) as TextView).text)

        // Typing the url fills the host field from it, giving stage.kickoff.example.
        activity.findViewById<EditText>(R.id.et_url_config_url).setText("https://stage.kickoff.example")
        assertEquals("stage.kickoff.example", activity.findViewById<EditText>(R.id.et_url_config_host).text.toString())
        activity.findViewById<TextView>(R.id.btn_url_config_reload).performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("https://stage.kickoff.example", SharedPreferencesHelper(activity).getDevEnvironmentUrl())
        // Handing the finished screen's result intent back to MainActivity is the step that makes
        // the main web view load the new domain.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(activity).resultIntent)
        assertEquals("https://stage.kickoff.example", shadowOf(main.findViewById<FuPaWebView>(R.id.web_view_fupa)).lastLoadedUrl)
    }

    @Test
    fun aHostThatDoesNotMatchTheUrlIsRefused() {
        val activity = open()
        activity.findViewById<EditText>(R.id.et_url_config_url).setText("https://stage.kickoff.example")
        activity.findViewById<EditText>(R.id.et_url_config_host).setText("other.example")
        activity.findViewById<TextView>(R.id.btn_url_config_reload).performClick()

        // The toast names the typed host first and the url's host second.
        assertEquals("Hosts stimmen nicht überein: other.example != stage.kickoff.example", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertNull(SharedPreferencesHelper(activity).getDevEnvironmentUrl())
    }

    @Test
    fun cancelKeepsTheEnvironmentAndTheListEntryChoosesProduction() {
        val activity = open()
        // Cancel sets RESULT_CANCELED and leaves both Constants and the preferences unchanged.
        activity.findViewById<TextView>(R.id.btn_url_config_cancel).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(Constants.isBaseEnvironment())
        assertNull(SharedPreferencesHelper(activity).getDevEnvironmentUrl())

        val other = open()
        // A fresh open resets again; clicking the single production row stores APP_DOMAIN_URL as
        // the dev url instead of clearing it.
        other.findViewById<RecyclerView>(R.id.rv_url_config_items).getChildAt(0).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(other).resultCode)
        assertEquals(Constants.APP_DOMAIN_URL, SharedPreferencesHelper(other).getDevEnvironmentUrl())
    }
}
