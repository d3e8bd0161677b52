// Stand-in for Firebase Cloud Messaging's message, which no registry here serves: it carries the
// data and the notification that its sender built.
package com.google.firebase.messaging

import android.net.Uri

class RemoteMessage(val data: Map<String, String>, val notification: Notification? = null) {
    class Notification(val title: String?, val body: String?, val imageUrl: Uri?)
}
