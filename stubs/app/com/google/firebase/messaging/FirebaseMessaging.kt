// Stand-in for Firebase Cloud Messaging, which no registry here serves: the registration id is one
// that this install makes once and keeps in its own preferences; no message server is reached.
package com.google.firebase.messaging

import android.app.Application
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    val token: Task<String>
        get() {
            val application = Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null) as Application
            val prefs = application.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE)
            val token = prefs.getString("registration_id", null)
                ?: UUID.randomUUID().toString().also { prefs.edit().putString("registration_id", it).apply() }
            // This task is done at once and never fails, unlike Firebase's token task.
            return Tasks.forResult(token)
        }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
