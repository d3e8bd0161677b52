// Stand-in for Google Mobile Ads, which no registry here serves and which is not rebuilt: it only logs.
package com.google.android.gms.ads

import android.util.Log
import android.webkit.WebView

object MobileAds {
    @JvmStatic
    fun registerWebView(webView: WebView) {
        Log.i("MobileAds", "registerWebView")
    }
}
