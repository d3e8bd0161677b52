/*
 * Builds app URLs and path fragments and classifies URLs by host. The path builders return an
 * empty string for a null or blank slug. The host checks return null or false instead of throwing
 * when parsing fails.
 */
package fenrevia.fupa.util

import android.net.Uri
import android.util.Log

import fenrevia.fupa.network.Constants

object UrlUtils {
    /**
     * Joins the two strings without adding a separator, so relativeUrl must begin with "/", as the
     * builders below produce.
     */
    fun buildUpURlWithRelativePath(relativeUrl: String?): String {
        if (relativeUrl.isNullOrBlank()) {
            return Constants.APP_DOMAIN_URL
        }
        return Constants.APP_DOMAIN_URL + relativeUrl
    }

    fun buildUpRegionUrl(districtSlug: String?): String {
        if (districtSlug.isNullOrBlank()) {
            return ""
        }
        return "/region/$districtSlug"
    }

    fun buildUpTeamUrl(teamSlug: String?): String {
        if (teamSlug.isNullOrBlank()) {
            return ""
        }
        // The date query value comes from DateUtils.createPointerWithCurrentDate.
        return "/team/" + teamSlug + "/matches?date=" + DateUtils.createPointerWithCurrentDate()
    }

    fun getHostFromUrl(url: String?): String? {
        // A URL with no host, such as a relative path, yields null.
        return if (url == null) null else try {
            val uri = Uri.parse(url)
            uri.host
        } catch (e: Exception) {
            Log.w("UrlUtils", "Couldnt parse url to get host")
            null
        }
    }

    fun isFupaHost(url: String?): Boolean {
        if (url == null) return false
        try {
            val uri = Uri.parse(url)
            // Compared without regard to case; a null host gives false.
            if (uri.host.equals(Constants.FUPA_HOST, ignoreCase = true)) return true
        } catch (e: Exception) {
            Log.w("UrlUtils", "Couldnt parse url")
        }
        return false
    }

    /**
     * True for the urls the app shows itself: its own host, the auth host and mobile Facebook.
     */
    fun isInAppUrl(url: String): Boolean {
        // Unlike isFupaHost, the auth host comparison is case-sensitive.
        return isFupaHost(url) || getHostFromUrl(url) == "auth-app.example" ||
            url.startsWith(Constants.FACEBOOK_MOBILE_URL)
    }
}
