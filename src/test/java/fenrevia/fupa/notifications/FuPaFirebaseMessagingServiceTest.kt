/*
 * Tests the push service. Each data message with a url posts a notification on the app's channel,
 * and its immutable pending intent starts MainActivity at that url. A message without data posts
 * nothing, and a new token is stored in preferences and set as a cookie.
 */
package fenrevia.fupa.notifications

import android.app.NotificationManager
import android.content.Context
import android.webkit.CookieManager
import com.google.firebase.messaging.RemoteMessage
import fenrevia.fupa.Host
import fenrevia.fupa.R
import fenrevia.fupa.main.MainActivity
import fenrevia.fupa.main.web_view.FuPaWebView
import fenrevia.fupa.network.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FuPaFirebaseMessagingServiceTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
    /**
     * Built through Robolectric, so onCreate has run and the service has its context before
     * messages are delivered.
     */
    private val service = Robolectric.buildService(FuPaFirebaseMessagingService::class.java).create().get()

    @Test
    fun eachDataMessagePostsANotificationThatOpensItsOwnUrl() {
        service.onMessageReceived(RemoteMessage(mapOf("url" to "https://www.kickoff.example/news/push"),
            RemoteMessage.Notification("Derby", "2:1", null)))
        service.onMessageReceived(RemoteMessage(mapOf("url" to "https://www.kickoff.example/match/baunatal-fulda"),
            RemoteMessage.Notification("Match", "0:0", null)))

        // Two notifications means the second did not replace the first, so each message needs its
        // own notification id.
        assertEquals(2, notifications.allNotifications.size)
        for ((title, url) in listOf("Derby" to "https://www.kickoff.example/news/push",
                "Match" to "https://www.kickoff.example/match/baunatal-fulda")) {
            // single() fails if both notifications carry the same title, which keeps the pairing
            // with urls unambiguous.
            val notification = notifications.allNotifications.single { shadowOf(it).contentTitle == title }
            assertEquals(context.getString(R.string.channel_id), notification.channelId)
            // isImmutable holds only when the PendingIntent was created with FLAG_IMMUTABLE.
            assertTrue(notification.contentIntent.isImmutable)
            val intent = shadowOf(notification.contentIntent).savedIntent
            assertEquals(MainActivity::class.java.name, intent.component!!.className)

            // Starting MainActivity with the saved intent proves that the url extra survives from
            // the notification to the loaded page.
            val activity = Host.startMain(intent).get()
            assertEquals(url, shadowOf(activity.findViewById<FuPaWebView>(R.id.web_view_fupa)).lastLoadedUrl)
        }
    }

    @Test
    fun aMessageWithoutDataPostsNothing() {
        // Notification content with an empty data map is not enough to post anything.
        service.onMessageReceived(RemoteMessage(emptyMap(), RemoteMessage.Notification("Derby", "2:1", null)))
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun aNewTokenIsStoredAndSetAsCookie() {
        service.onNewToken("token-1")
        assertEquals("token-1", context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getString("firebase_token", null))
        // The token cookie is set for APP_DOMAIN_URL, the same url MainActivityTest reads the app
        // cookies from.
        assertTrue(CookieManager.getInstance().getCookie(Constants.APP_DOMAIN_URL).contains("firebaseregistrationtoken=token-1"))
    }
}
