/*
 * Builds OkHttpClient instances for the Retrofit services, with fixed 20-second read and connect
 * timeouts and optional body-level logging. Every call returns a new client.
 */
package fenrevia.fupa.model.service

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

/**
 * Http client for building flexibel http clients for a retrofit service.
 */
class HttpClient {

    companion object {
        fun getClient(withLogging: Boolean): OkHttpClient {
            val timeout = 20L
            val clientBuilder = OkHttpClient.Builder()
                    .readTimeout(timeout, TimeUnit.SECONDS)
                    .connectTimeout(timeout, TimeUnit.SECONDS)

            // Level BODY logs headers and full request and response bodies. The Matches, Stream
            // and Team services turn it on.
            if (withLogging) {
                val interceptor = HttpLoggingInterceptor()
                interceptor.level = HttpLoggingInterceptor.Level.BODY
                clientBuilder.addInterceptor(interceptor)
            }

            return clientBuilder.build()
        }
    }
}
