package fenrevia.fupa.main

import android.view.View
import android.webkit.CookieManager
import org.robolectric.RuntimeEnvironment
import fenrevia.fupa.FuPaApplication
import fenrevia.fupa.Host
import fenrevia.fupa.R
import fenrevia.fupa.main.web_view.FuPaWebView
import fenrevia.fupa.network.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launcherStartShowsSplashAndLoadsTheAppDomainWithTheAppCookies() {
        assertTrue(RuntimeEnvironment.getApplication() is FuPaApplication)
        val activity = Host.startMain().get()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.splasher_view).visibility)
        val webView = activity.findViewById<FuPaWebView>(R.id.web_view_fupa)
        assertEquals(Constants.APP_DOMAIN_URL, shadowOf(webView).lastLoadedUrl)
        val cookies = CookieManager.getInstance().getCookie(Constants.APP_DOMAIN_URL)
        assertTrue(cookies, cookies.contains("app=android") && cookies.contains("google-login=true"))
    }
}
