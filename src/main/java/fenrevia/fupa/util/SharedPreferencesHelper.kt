/*
 * Keeps a few string settings in the app's private SharedPreferences file named by
 * Constants.PREFS_NAME: a region URL, a Firebase token and a developer environment URL. Every
 * public method goes through a private helper that prints and swallows any exception. A failed
 * read therefore yields null, and a failed write is silently dropped.
 */
package fenrevia.fupa.util

import android.content.Context
import android.content.SharedPreferences

import fenrevia.fupa.network.Constants

class SharedPreferencesHelper(context: Context) {
    private val REGION_URL_KEY = "region"
    private val FIREBASE_TOKEN_KEY = "firebase_token"
    private val DEV_ENVIRONMENT_KEY = "dev_environment_url_key"
    private val TAG = "SharedPreferencesHelper"
    private val sharedPreferences: SharedPreferences
    fun setRegionUrl(regionUrl: String) {
        putString(REGION_URL_KEY, regionUrl)
    }

    fun getRegion(): String? {
        return getString(REGION_URL_KEY)
    }

    fun storeFireBaseToken(firebaseToken: String) {
        putString(FIREBASE_TOKEN_KEY, firebaseToken)
    }

    fun setDevEnvironmentUrl(devEnvironmentUrl: String) {
        putString(DEV_ENVIRONMENT_KEY, devEnvironmentUrl)
    }

    fun removeDevEnvironmentUrl() {
        removeString(DEV_ENVIRONMENT_KEY)
    }

    fun getDevEnvironmentUrl(): String? {
        return getString(DEV_ENVIRONMENT_KEY)
    }

    /**
     * Returns null both when the key was never stored and when the read throws.
     */
    private fun getString(key: String): String? {
        return try {
            sharedPreferences.getString(key, null)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun putString(key: String, value: String) {
        try {
            // apply() updates the in-memory values at once and writes to disk asynchronously, so a
            // later getString sees the new value immediately.
            sharedPreferences.edit().putString(key, value).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun removeString(key: String) {
        try {
            sharedPreferences.edit().remove(key).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Assigned here, in the only constructor, so the helpers can rely on sharedPreferences being
     * set.
     */
    init {
        sharedPreferences = context.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE)
    }
}
