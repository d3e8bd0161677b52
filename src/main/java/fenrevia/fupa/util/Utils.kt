/*
 * Opens a URL in whichever app handles ACTION_VIEW and ignores any failure, such as no app being
 * able to open it.
 */
package fenrevia.fupa.util

import android.app.Activity
import android.content.Intent
import android.net.Uri

object Utils {
    fun openInBrowser(activity: Activity, url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
        }
    }
}
