/*
 * Exercises MainActivity end to end under Robolectric. It covers the splash and cookies at
 * start-up, the choice of the first url, the developer environment switch, every launch entry
 * point, back navigation, offline handling and the reload after a long pause. Most tests start
 * through Host, which resets process state. Tests that prepare preferences or lastVisitedUrl call
 * Host.newProcess first, then start with newProcess = false, so setup runs once and the prepared
 * values are read as set. Loaded urls come from the web view's shadow, which keeps the last
 * loadUrl.
 */
package fenrevia.fupa.main

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.widget.TextView
import fenrevia.fupa.FuPaApplication
import fenrevia.fupa.Host
import fenrevia.fupa.R
import fenrevia.fupa.main.web_view.FuPaWebView
import fenrevia.fupa.network.Constants
import fenrevia.fupa.notifications.FuPaFirebaseMessagingService
import fenrevia.fupa.util.SharedPreferencesHelper
import fenrevia.fupa.util.ShortcutUtil
import fenrevia.fupa.widgets.matches.MatchesWidgetProvider
import fenrevia.fupa.widgets.news.NewsWidgetProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A getter rather than a stored value, so every access fetches the application of the running
     * test.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    private fun loadedUrl(activity: MainActivity) =
        shadowOf(activity.findViewById<FuPaWebView>(R.id.web_view_fupa)).lastLoadedUrl

    @Test
    fun launcherStartShowsSplashAndLoadsTheAppDomainWithTheAppCookies() {
        // The manifest must name FuPaApplication as the application class, since other tests cast
        // the context to it.
        assertTrue(RuntimeEnvironment.getApplication() is FuPaApplication)
        val activity = Host.startMain().get()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.splasher_view).visibility)
        assertEquals(Constants.APP_DOMAIN_URL, loadedUrl(activity))
        val cookies = CookieManager.getInstance().getCookie(Constants.APP_DOMAIN_URL)
        // Passing the cookie string as the message prints it in full when either expected cookie
        // is missing.
        assertTrue(cookies, cookies.contains("app=android") && cookies.contains("google-login=true"))

        // Advancing the looper past SPLASHER_VIEW_DURATION plus one second lets the splash's timed
        // removal finish, so the view is no longer found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(activity.SPLASHER_VIEW_DURATION + 1000))
        assertNull(activity.findViewById(R.id.splasher_view))
    }

    @Test
    fun startLoadsTheLastVisitedUrlElseTheStoredRegionElseTheAppDomain() {
        Host.newProcess()
        SharedPreferencesHelper(context).setRegionUrl("https://www.kickoff.example/region/oberbayern")
        // With no lastVisitedUrl set, the stored region url is chosen over the app domain.
        assertEquals("https://www.kickoff.example/region/oberbayern", loadedUrl(Host.startMain(newProcess = false).get()))

        (context as FuPaApplication).lastVisitedUrl = "https://www.kickoff.example/news/1"
        // A lastVisitedUrl in the application outranks the region that is still stored.
        assertEquals("https://www.kickoff.example/news/1", loadedUrl(Host.startMain(newProcess = false).get()))
    }

    @Test
    fun storedDevEnvironmentIsAppliedWithItsHintAndResetReturnsToProduction() {
        Host.newProcess()
        // The stored dev url is applied at start: it is loaded, FUPA_HOST becomes its host, and
        // the splash shows the environment hint.
        SharedPreferencesHelper(context).setDevEnvironmentUrl("https://stage.kickoff.example")
        val activity = Host.startMain(newProcess = false).get()

        assertEquals("https://stage.kickoff.example", loadedUrl(activity))
        assertEquals("stage.kickoff.example", Constants.FUPA_HOST)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_splash_environment_container).visibility)
        assertTrue(activity.findViewById<TextView>(R.id.tv_current_environment_hint).text.contains("https://stage.kickoff.example"))

        // Reset loads production again, restores the base environment and removes the stored dev
        // url.
        activity.findViewById<View>(R.id.btn_reset_environment).performClick()
        assertEquals("https://www.kickoff.example", loadedUrl(activity))
        assertTrue(Constants.isBaseEnvironment())
        assertNull(SharedPreferencesHelper(context).getDevEnvironmentUrl())
    }

    @Test
    fun eachEntryPointLoadsItsPage() {
        val main = Host.launcherIntent()
        val cases = listOf(
            Intent(main).putExtra(NewsWidgetProvider.EXTRA_RELATIVE_URL_ITEM, "/news/derby") to "https://www.kickoff.example/news/derby",
            Intent(main).putExtra(MatchesWidgetProvider.EXTRA_RELATIVE_URL_ITEM, "/match/a-b") to "https://www.kickoff.example/match/a-b",
            Intent(main).putExtra(FuPaFirebaseMessagingService.notificationUrlExtra, "https://www.kickoff.example/news/push") to "https://www.kickoff.example/news/push",
            Intent(main).putExtra(ShortcutUtil.INTENT_EXTRA, "https://www.kickoff.example/team/fc") to "https://www.kickoff.example/team/fc",
            Intent(Intent.ACTION_VIEW, Uri.parse("https://www.kickoff.example/league/kl")) to "https://www.kickoff.example/league/kl",
            Intent(Intent.ACTION_VIEW, Uri.parse("https://elsewhere.example/x")) to "https://www.kickoff.example",
            // A foreign page is not loaded in the app, even where its url mentions an allowed host.
            Intent(main).putExtra(ShortcutUtil.INTENT_EXTRA, "https://elsewhere.example/x?via=auth-app.example") to null,
        )
        for ((intent, url) in cases) {
            // Setting the class name makes the ACTION_VIEW intents explicit for MainActivity too;
            // the copies of the launcher intent already carry it.
            intent.setClassName("fenrevia.fupa", MainActivity::class.java.name)
            assertEquals(intent.toString(), url, loadedUrl(Host.startMain(intent).get()))
        }
    }

    @Test
    fun backGoesBackInTheWebHistoryOnlyWhileOnline() {
        val activity = Host.startMain().get()
        val webView = shadowOf(activity.findViewById<FuPaWebView>(R.id.web_view_fupa))
        // setCanGoBack fakes a web history. Online, back goes back once and the activity stays;
        // offline, the history is left alone and the activity finishes.
        webView.setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, webView.goBackInvocations)
        assertFalse(activity.isFinishing)

        activity.isConnectedToInternet = false
        activity.onBackPressed()
        assertEquals(1, webView.goBackInvocations)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun offlineLoadShowsNoConnectionAndComingBackLoadsTheFailedUrl() {
        val activity = Host.startMain().get()
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        // single() fails unless exactly one network callback was registered; calling onLost on it
        // simulates losing the network.
        val callback = shadowOf(connectivityManager).networkCallbacks.single()
        callback.onLost(connectivityManager.activeNetwork!!)
        (context as FuPaApplication).lastVisitedUrl = "https://www.kickoff.example/news/1"
        // Triggered while offline, this step must leave the loaded url at the app domain and show
        // the no-connection view and its toast instead.
        activity.storeFirebaseTokenOnComplete()
        Host.idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_connection_view).visibility)
        assertEquals("Keine Internetverbindung vorhanden!", ShadowToast.getTextOfLatestToast())
        assertEquals(Constants.APP_DOMAIN_URL, loadedUrl(activity))
        val webView = shadowOf(activity.findViewById<FuPaWebView>(R.id.web_view_fupa))
        val reloads = webView.reloadInvocations
        // Reload is ignored while offline, so the reload count must not change.
        activity.onReloadClick(null)
        assertEquals(reloads, webView.reloadInvocations)

        // onAvailable plus one second of looper time must load the url that could not be shown,
        // here lastVisitedUrl, and hide the no-connection view.
        callback.onAvailable(connectivityManager.activeNetwork!!)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("https://www.kickoff.example/news/1", loadedUrl(activity))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.no_connection_view).visibility)
        activity.onReloadClick(null)
        assertEquals(reloads + 1, webView.reloadInvocations)
    }

    @Test
    fun pageReloadsOnlyAfterTenMinutesInTheBackground() {
        val controller = Host.startMain()
        val activity = controller.get()
        val webView = shadowOf(activity.findViewById<FuPaWebView>(R.id.web_view_fupa))
        val reloads = webView.reloadInvocations

        controller.pause()
        // Backdating lastOpenedTimeStamp between pause and resume simulates time in the
        // background: one minute reloads nothing, eleven minutes reload once.
        activity.lastOpenedTimeStamp = Date(System.currentTimeMillis() - 60_000)
        controller.resume()
        assertEquals(reloads, webView.reloadInvocations)

        controller.pause()
        activity.lastOpenedTimeStamp = Date(System.currentTimeMillis() - 11 * 60_000)
        controller.resume()
        assertEquals(reloads + 1, webView.reloadInvocations)
    }
}
