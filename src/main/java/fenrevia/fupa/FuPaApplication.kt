package fenrevia.fupa

import android.app.Application
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat

/**
 * Keeps the url the web view visited last for the lifetime of the process and creates the
 * notification channel that FuPaFirebaseMessagingService posts to.
 */
class FuPaApplication : Application() {
    /**
     * Held in memory only, so a new process starts with null; tests set it directly to choose the
     * start page.
     */
    var lastVisitedUrl: String? = null

    override fun onCreate() {
        super.onCreate()
        val channel = NotificationChannelCompat.Builder(
            getString(R.string.channel_id), NotificationManagerCompat.IMPORTANCE_HIGH
        ).setName(getString(R.string.channel_name)).build()
        // Creating a channel whose id already exists does not add a second one, so this can run on
        // every start.
        NotificationManagerCompat.from(this).createNotificationChannel(channel)
    }
}
