/*
 * Checks the navigation rules of the web view's client. App-domain pages stay inside the app,
 * while other urls are handed to the browser as ACTION_VIEW intents. Navigation is blocked while
 * offline, and visited urls update the stored region and the application's lastVisitedUrl.
 */
package fenrevia.fupa.main.web_view

import android.content.Intent
import fenrevia.fupa.FuPaApplication
import fenrevia.fupa.Host
import fenrevia.fupa.R
import fenrevia.fupa.util.SharedPreferencesHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FuPaWebViewClientTest {
    private val activity = Host.startMain().get()
    private val webView = activity.findViewById<FuPaWebView>(R.id.web_view_fupa)
    private val client = shadowOf(webView).webViewClient

    /**
     * Pops the next started activity and returns its data only when it is a view intent, so null
     * means nothing was opened in the browser.
     */
    private fun openedInBrowser(): String? =
        shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString

    @Test
    fun appDomainPagesStayInTheAppWhileForeignAndAdminUrlsOpenInTheBrowser() {
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.kickoff.example/news/1"))
        assertNull(openedInBrowser())

        for (url in listOf("https://elsewhere.example/a", "https://admin.portal.example/edit")) {
            assertTrue(client.shouldOverrideUrlLoading(webView, url))
            assertEquals(url, openedInBrowser())
        }

        // Direct loadUrl calls with foreign urls also go to the browser, so the last loaded url
        // stays the app domain from start-up.
        for (url in listOf("https://elsewhere.example/b", "https://elsewhere.example/share?u=https://m.facebook.com/")) {
            webView.loadUrl(url)
            assertEquals(url, openedInBrowser())
        }
        assertEquals("https://www.kickoff.example", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun offlineNavigationIsBlocked() {
        activity.isConnectedToInternet = false
        // Offline, a foreign url is still claimed by returning true, yet nothing is started.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/a"))
        assertNull(openedInBrowser())
    }

    @Test
    fun visitedRegionPagesAndTheLastVisitedUrlAreRemembered() {
        // Every visited url becomes lastVisitedUrl, but a news page leaves the stored region
        // empty, while a region page is saved as the region.
        client.doUpdateVisitedHistory(webView, "https://www.kickoff.example/news/1", false)
        assertNull(SharedPreferencesHelper(activity).getRegion())
        assertEquals("https://www.kickoff.example/news/1", (activity.application as FuPaApplication).lastVisitedUrl)

        client.doUpdateVisitedHistory(webView, "https://www.kickoff.example/region/oberbayern", false)
        assertEquals("https://www.kickoff.example/region/oberbayern", SharedPreferencesHelper(activity).getRegion())
        assertEquals("https://www.kickoff.example/region/oberbayern", (activity.application as FuPaApplication).lastVisitedUrl)
    }
}
