/*
 * Holds the app's network settings: fixed hosts and URLs, plus a mutable domain and host pair that
 * can point at another environment. overrideBaseUrlAndHost switches both fields from a config
 * item, and reset restores the defaults. isBaseEnvironment reports whether both still match the
 * defaults. API_BASE_URL is a const and never changes with these calls.
 */
package fenrevia.fupa.network

import fenrevia.fupa.main.url_config_view.UrlConfigItem

/**
 * All Constants to ensure a proper network communication.
 */
object Constants {
    //CONFIG
    const val CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID"
    const val PREFS_NAME = "MyPrefsFile"
    const val API_BASE_URL = "https://api.kickoff.example"
    private const val FUPA_BASE_APP_DOMAIN_HOST = "www.kickoff.example"
    private const val FUPA_BASE_APP_DOMAIN = "https://$FUPA_BASE_APP_DOMAIN_HOST"
    var APP_DOMAIN_URL = FUPA_BASE_APP_DOMAIN
    var FUPA_HOST = FUPA_BASE_APP_DOMAIN_HOST

    //OTHER APPS

    const val FIREBASE_REDIRECT_URL = "your-project-id.firebaseapp.com"
    const val FUPA_ADMIN_PANEL_URL = "admin.kickoff.example"
    const val FACEBOOK_MOBILE_URL = "https://m.facebook.com/"

    //STRING CONSTANTS
    const val MESSAGE_NATIVE = "native"

    fun overrideBaseUrlAndHost(urlConfigItem: UrlConfigItem) {
        APP_DOMAIN_URL = urlConfigItem.url
        FUPA_HOST = urlConfigItem.host
    }

    fun reset() {
        APP_DOMAIN_URL = FUPA_BASE_APP_DOMAIN
        FUPA_HOST = FUPA_BASE_APP_DOMAIN_HOST
    }

    /**
     * Compares case-insensitively, so a default host written in other casing still counts as the
     * base.
     */
    fun isBaseEnvironment(): Boolean {
        return APP_DOMAIN_URL.equals(FUPA_BASE_APP_DOMAIN, ignoreCase = true) &&
                FUPA_HOST.equals(FUPA_BASE_APP_DOMAIN_HOST, ignoreCase = true)
    }

}
