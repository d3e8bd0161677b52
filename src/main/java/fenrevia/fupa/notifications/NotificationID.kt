/*
 * Hands out process-wide notification ids from an atomic counter, so concurrent calls get distinct
 * values starting at 1.
 */
package fenrevia.fupa.notifications

import android.util.Log
import java.util.concurrent.atomic.AtomicInteger

object NotificationID {
    private val notificationId: AtomicInteger = AtomicInteger(0)

    fun getID(): Int {
        return try {
            notificationId.incrementAndGet()
        } catch (e: Exception) {
            Log.e("NotificationID", "notificationId.incrementAndGet failed, returning 1")
            1
        }
    }
}
