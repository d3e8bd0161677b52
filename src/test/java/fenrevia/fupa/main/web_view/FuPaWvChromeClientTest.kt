/*
 * Tests the chrome client given to the web view. JavaScript prompts and confirms become
 * AlertDialogs whose outcome is written back into their JsResult. The progress bar follows page
 * progress, and full-screen video is placed in the activity's videoLayout. Results are built with
 * receivers or empty lambdas and inspected through their shadows.
 */
package fenrevia.fupa.main.web_view

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import fenrevia.fupa.Host
import fenrevia.fupa.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FuPaWvChromeClientTest {
    private val activity = Host.startMain().get()
    private val webView = activity.findViewById<FuPaWebView>(R.id.web_view_fupa)
    private val chromeClient = webView.webChromeClient!!

    /**
     * Searches the view tree depth-first and returns the first EditText, which is the prompt's
     * input, or null if there is none.
     */
    private fun View.editText(): EditText? = this as? EditText
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).editText() } }

    @Test
    fun aPromptIsAnsweredWithTheTypedText() {
        var answer: String? = null
        // The receiver runs when the result is completed, capturing the typed string for the
        // assertion.
        val result = JsPromptResult(JsResult.ResultReceiver { answer = (it as JsPromptResult).stringResult })
        assertTrue(chromeClient.onJsPrompt(webView, "https://www.kickoff.example", "Name?", "Anna", result))

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val input = dialog.window!!.decorView.editText()!!
        assertEquals("Anna", input.text.toString())
        input.setText("Ben")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets any posted work run before answer is checked.
        Host.idle()
        assertEquals("Ben", answer)
    }

    @Test
    fun aConfirmOrPromptThatIsDismissedOrComesWhileFinishingIsCancelled() {
        // Four results: two for dialogs that are dismissed, and two for calls made after finish().
        val results = List(4) { JsPromptResult {} }
        chromeClient.onJsConfirm(webView, "https://www.kickoff.example", "Sicher?", results[0])
        ShadowDialog.getLatestDialog().cancel()
        chromeClient.onJsPrompt(webView, "https://www.kickoff.example", "Name?", "Anna", results[1])
        ShadowDialog.getLatestDialog().cancel()
        Host.idle()

        activity.finish()
        // After finish the client must still claim both calls by returning true, and cancel their
        // results.
        assertTrue(chromeClient.onJsConfirm(webView, "https://www.kickoff.example", "Sicher?", results[2]))
        assertTrue(chromeClient.onJsPrompt(webView, "https://www.kickoff.example", "Name?", "Anna", results[3]))
        assertEquals(listOf(true, true, true, true), results.map { shadowOf(it).wasCancelled() })
    }

    @Test
    fun progressShowsTheBarUntilTheLoadIsComplete() {
        val progressBar = activity.findViewById<ProgressBar>(R.id.maybe_progress)
        // Below 100 the bar is shown with the given value; at 100 it is hidden.
        chromeClient.onProgressChanged(webView, 40)
        assertEquals(View.VISIBLE, progressBar.visibility)
        assertEquals(40, progressBar.progress)
        chromeClient.onProgressChanged(webView, 100)
        assertEquals(View.GONE, progressBar.visibility)
    }

    @Test
    fun fullScreenVideoIsShownInTheVideoLayoutAndTakenAwayAgain() {
        val videoLayout = activity.findViewById<ViewGroup>(R.id.videoLayout)
        val video = View(activity)
        var hidden = false
        // The callback's flag shows that onHideCustomView notifies the web view that the custom
        // view is gone.
        chromeClient.onShowCustomView(video, WebChromeClient.CustomViewCallback { hidden = true })
        assertEquals(View.VISIBLE, videoLayout.visibility)
        // The video view must be the layout's first child, and hiding it must leave no children
        // behind.
        assertSame(video, videoLayout.getChildAt(0))

        chromeClient.onHideCustomView()
        assertEquals(View.GONE, videoLayout.visibility)
        assertEquals(0, videoLayout.childCount)
        assertTrue(hidden)
    }
}
