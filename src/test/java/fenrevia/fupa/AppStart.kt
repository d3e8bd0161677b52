package fenrevia.fupa

import android.webkit.WebView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The README's start command: runs the app in its host, Robolectric, and prints the url that the web view loaded. */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    /**
     * Asserts nothing, so it passes whatever url is loaded, as long as the start does not throw.
     */
    @Test
    fun start() {
        // Resets the process state and runs the main looper before the url is read.
        val activity = Host.startMain().get()
        println("Loaded url: " + shadowOf(activity.findViewById<WebView>(R.id.web_view_fupa)).lastLoadedUrl)
    }
}
