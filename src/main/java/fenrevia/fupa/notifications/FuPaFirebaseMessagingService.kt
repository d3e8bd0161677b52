/*
 * Receives Firebase Cloud Messaging callbacks. A new registration token is stored as a cookie on
 * the app domain and in shared preferences. Each incoming message with a non-empty data payload
 * becomes a system notification. The notification's title and body come from the message's
 * notification part, and tapping it opens MainActivity with the data entry stored under
 * notificationUrlExtra. The token reaches preferences only after onCreate has created the helper.
 */
package fenrevia.fupa.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.util.Log
import android.webkit.CookieManager
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.io.IOException
import java.net.URL
import fenrevia.fupa.R
import fenrevia.fupa.main.MainActivity
import fenrevia.fupa.network.Constants
import fenrevia.fupa.util.SharedPreferencesHelper

class FuPaFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Stays null until onCreate runs; while it is null, the safe call in onNewToken skips saving
     * the token.
     */
    private var sharedPreferencesHelper: SharedPreferencesHelper? = null
    override fun onCreate() {
        super.onCreate()
        sharedPreferencesHelper = SharedPreferencesHelper(this)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The cookie takes the form name=value, so a token abc is stored as
        // firebaseregistrationtoken=abc in the WebView cookie store for APP_DOMAIN_URL.
        CookieManager.getInstance().setCookie(Constants.APP_DOMAIN_URL, "firebaseregistrationtoken=$token")
        sharedPreferencesHelper?.storeFireBaseToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            // A message without data entries is only logged and shows no notification, even if it
            // has a notification part.
            if(remoteMessage.data.isNotEmpty()) {
                val context = applicationContext
                val notificationManager: NotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

                val intent = Intent(context, MainActivity::class.java)
                // Used both as the key looked up in the message data and as the extra name on the
                // MainActivity intent.
                intent.putExtra(notificationUrlExtra, remoteMessage.data[notificationUrlExtra])
                // Each message takes a fresh id, so notifications stack instead of replacing each
                // other; as the request code it also gives each its own PendingIntent and url.
                val notificationId = NotificationID.getID()
                // FLAG_IMMUTABLE stops the receiver from altering the intent. FLAG_UPDATE_CURRENT
                // replaces the stored url when a request code repeats, which can happen after a
                // process restart because NotificationID counts from 1 again.
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    notificationId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                val builder = NotificationCompat.Builder(context, getString(R.string.channel_id))
                    .setSmallIcon(R.drawable.notification_icon_small_player)
                    .setContentTitle(remoteMessage.notification?.title)
                    .setContentText(remoteMessage.notification?.body)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent)
                try {
                    // If imageUrl is null, toString yields the text null and URL throws
                    // MalformedURLException, which is an IOException, so the notification is
                    // posted without a picture.
                    val bitmap =
                        URL(remoteMessage.notification?.imageUrl.toString()).openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                    // The bitmap serves as the large icon in the collapsed view;
                    // bigLargeIcon(null) hides that icon when expanded so the picture is not shown
                    // twice.
                    builder.setLargeIcon(bitmap)
                        .setStyle(
                            NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap)
                                .bigLargeIcon(null)
                        )
                } catch (e: IOException) {
                    println(e)
                }
                notificationManager.notify(notificationId, builder.build())
            } else {
                Log.d("Notification", "Data is empty")
            }

        } catch (e: Exception) {
            // Any other exception is logged and the message is dropped; super.onMessageReceived
            // still runs afterwards.
            Log.d("Error", "message of exception: " + e.message)
        }
        super.onMessageReceived(remoteMessage)
    }

    companion object {
        val notificationUrlExtra: String = "url"
    }
}
