package fenrevia.fupa.main.web_view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The web view base of FuPaWebView; its full-screen video is shown by VideoEnabledWebChromeClient.
 */
open class VideoEnabledWebView(context: Context, attrs: AttributeSet) : WebView(context, attrs)
