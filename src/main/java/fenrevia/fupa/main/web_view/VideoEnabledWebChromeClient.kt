package fenrevia.fupa.main.web_view

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient

/**
 * Shows a page's full-screen video in activityVideoView and hides that container again when the
 * video leaves full screen.
 */
open class VideoEnabledWebChromeClient(private val activityVideoView: ViewGroup?) : WebChromeClient() {
    /**
     * Kept so that onHideCustomView can tell the page that the video has left full screen.
     */
    private var customViewCallback: CustomViewCallback? = null

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        customViewCallback = callback
        // When activityVideoView is null the callback is still stored, but nothing is shown.
        activityVideoView?.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        activityVideoView?.visibility = View.VISIBLE
    }

    override fun onHideCustomView() {
        // The container is emptied and hidden before the page is told. The callback is then
        // dropped, so a later hide does not call it again.
        activityVideoView?.removeAllViews()
        activityVideoView?.visibility = View.GONE
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }
}
