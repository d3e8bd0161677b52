// Stand-in for Firebase Authentication, which no registry here serves: there is no sign-in service,
// so every sign-in task fails.
package com.google.firebase.auth

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {
    /**
     * The activity goes unused; Firebase opens its sign-in flow from it.
     */
    fun startActivityForSignInWithProvider(activity: Activity, provider: OAuthProvider): Task<AuthResult> =
        Tasks.forException(IllegalStateException("no sign-in service for ${provider.providerId}"))

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

interface AuthResult {
    val credential: AuthCredential?
}

abstract class AuthCredential

abstract class OAuthCredential : AuthCredential() {
    abstract val idToken: String?
}
