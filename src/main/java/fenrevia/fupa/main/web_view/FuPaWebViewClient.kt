/*
 * Decides which link navigations stay in the web view, and records visited pages. While
 * MainActivity reports no connection, navigation is blocked. Admin-portal and non-in-app URLs go
 * to the external browser, and in-app URLs outside appDomainUrl are loaded again through the view.
 * Only URLs starting with appDomainUrl are left to WebView. Visited URLs that MainActivity does
 * not call external update the saved region URL and the application's last visited URL, and load
 * errors are logged to Crashlytics.
 */
package fenrevia.fupa.main.web_view

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.firebase.crashlytics.FirebaseCrashlytics
import fenrevia.fupa.FuPaApplication
import fenrevia.fupa.main.MainActivity
import fenrevia.fupa.network.Constants
import fenrevia.fupa.util.SharedPreferencesHelper
import fenrevia.fupa.util.UrlUtils
import fenrevia.fupa.util.Utils

class FuPaWebViewClient(private val mainActivity: MainActivity?,
                             private val context: Context?,
                             private val appDomainUrl: String?,
                             private val shareUrl: String?)
    : WebViewClient() {
    private val TAG = "FuPaWebViewClient"

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    override fun shouldOverrideUrlLoading(browser: WebView, url: String): Boolean {
        // Returning true without loading anything makes a tapped link do nothing while offline;
        // mainActivity must be non-null here.
        if(!mainActivity!!.isConnectedToInternet) return true
        if(url.contains("admin.portal.example")){
            Utils.openInBrowser(mainActivity, url)
            return true
        }
        if(!UrlUtils.isInAppUrl(url)){
            Utils.openInBrowser(mainActivity, url)
            return true
        }
        // An in-app URL not prefixed by appDomainUrl is loaded explicitly through the view's own
        // loadUrl, and true stops WebView from also navigating to it.
        if(!url.startsWith(appDomainUrl!!)) {
            browser.loadUrl(url)
            return true
        }
        // Returning false lets WebView load URLs under appDomainUrl itself.
        return false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
    }


    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        error?.let{
            FirebaseCrashlytics.getInstance().log(error.description.toString())
        }
    }

    /**
     * Saves region urls into SharedPreferences and
     * stores the last visited url in the application
     */
    override fun doUpdateVisitedHistory(view: WebView?, url: String, isReload: Boolean) {
        // mainActivity must be set, since a null result from the safe call fails at the non-null
        // assertion.
        if(!mainActivity?.isExternalUrl(url)!!) {
            // Only region pages are saved, for example Constants.APP_DOMAIN_URL + "/region/x";
            // visits to other pages leave the stored region unchanged.
            if (url.contains(Constants.APP_DOMAIN_URL + "/region/")) {
                SharedPreferencesHelper(context!!).setRegionUrl(url)
            }

            // context must be non-null here, because a null value fails the cast to
            // FuPaApplication.
            val app = context?.applicationContext as FuPaApplication
            app.lastVisitedUrl = url
        }
        super.doUpdateVisitedHistory(view, url, isReload)
    }
}
