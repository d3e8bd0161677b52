// Stand-in for Firebase Authentication's OAuth provider, which no registry here serves.
package com.google.firebase.auth

/**
 * Builder gathers a provider id, scopes and custom parameters, and build() passes them into a new
 * provider.
 */
class OAuthProvider private constructor(val providerId: String, val scopes: List<String>, val customParameters: Map<String, String>) {
    class Builder internal constructor(private val providerId: String) {
        private var scopes: List<String> = emptyList()
        private val customParameters = HashMap<String, String>()

        fun setScopes(scopes: List<String>): Builder = apply { this.scopes = scopes }

        fun addCustomParameter(key: String, value: String): Builder = apply { customParameters[key] = value }

        fun build() = OAuthProvider(providerId, scopes, customParameters)
    }

    companion object {
        @JvmStatic
        fun newBuilder(providerId: String) = Builder(providerId)
    }
}
