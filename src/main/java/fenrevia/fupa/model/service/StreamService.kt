/*
 * Declares a Retrofit interface that fetches the latest news of one district from a separate
 * stream host instead of the shared API host. The slug fills {districtSlug}, whose name must equal
 * pathQueryDistrictSlug, while type and limit go out as queries. getNewsCall returns a plain Call,
 * so the caller runs execute or enqueue itself.
 */
package fenrevia.fupa.model.service

import fenrevia.fupa.model.entities.RemoteNews
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Define the api endpoints for fetching all content from the stream for a specific district.
 */
interface StreamService {

    companion object {
        fun create(): StreamService {
            // Logging is on here, so full response bodies of the stream are written out.
            val client = HttpClient.getClient(true)

            return Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(ServiceConstants.Stream.BASE_URL)
                    .client(client)
                    .build()
                    .create(StreamService::class.java)
        }
    }


    /**
     * Get the latest news for a stream district.
     */
    @GET("/v1/districts/{districtSlug}")
    fun getNewsCall(@Path (ServiceConstants.Stream.pathQueryDistrictSlug) districtSlug: String,
                    @Query (ServiceConstants.Stream.queryType) queryType: String,
                    @Query (ServiceConstants.Stream.limit) limit: Int): Call<List<RemoteNews>>
}
