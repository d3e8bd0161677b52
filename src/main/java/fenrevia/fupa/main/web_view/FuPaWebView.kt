/*
 * Routes URL loads for the app's web view. The single-argument load sends URLs that UrlUtils does
 * not accept as in-app to the external browser and stops there. The header-taking load opens
 * admin-portal and non-in-app URLs in the browser, but still loads every URL here.
 */
package fenrevia.fupa.main.web_view

import android.content.Context
import android.util.AttributeSet
import fenrevia.fupa.main.MainActivity
import fenrevia.fupa.util.UrlUtils
import fenrevia.fupa.util.Utils

class FuPaWebView(context: Context, attributeSet: AttributeSet) :
        VideoEnabledWebView(context, attributeSet) {
    /**
     * The cast throws ClassCastException at construction if the view is inflated with any context
     * other than MainActivity.
     */
    private val mainActivity = context as MainActivity


    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        // Admin and foreign urls are additionally opened in the browser, the page is still loaded here
        if(url.contains("admin.portal.example")){
            Utils.openInBrowser(mainActivity, url)
        }
        if(!UrlUtils.isInAppUrl(url)){
            Utils.openInBrowser(mainActivity, url)
        }
        super.loadUrl(url, additionalHttpHeaders)
    }

    override fun loadUrl(url: String) {
        if(!UrlUtils.isInAppUrl(url)){
            Utils.openInBrowser(mainActivity, url)
            // Returning here keeps a non-in-app page out of this view, so only the browser shows
            // it.
            return
        }

        super.loadUrl(url)
    }

    override fun postUrl(url: String, postData: ByteArray) {
        super.postUrl(url, postData)
    }
}
