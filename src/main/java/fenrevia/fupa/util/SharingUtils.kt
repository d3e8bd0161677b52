package fenrevia.fupa.util

import android.app.Activity
import android.content.Intent

object SharingUtils {
    /**
     * Opens the system share sheet with the url as plain text.
     */
    fun share(activity: Activity, url: String) {
        val sendIntent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
        // A null title lets the chooser show its default heading.
        activity.startActivity(Intent.createChooser(sendIntent, null))
    }
}
