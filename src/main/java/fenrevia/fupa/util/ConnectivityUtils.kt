/*
 * Reads the connectivity service on every access and reports whether the active network offers
 * internet; nothing is cached between calls.
 */
package fenrevia.fupa.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class ConnectivityUtils(private val context: Context) {
    /**
     * True when the active network offers internet access.
     */
    val isInternetAvailable: Boolean
        get() {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            // With no active network, or no capabilities for it, the ?. chain yields null and the
            // elvis turns that into false.
            return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        }
}
