/*
 * Declares a Retrofit interface for the parameterless endpoint that lists all regions, returned as
 * an RxJava Observable. create() combines a non-logging client, Gson parsing and the shared API
 * host into a proxy.
 */
package fenrevia.fupa.model.service

import io.reactivex.Observable
import fenrevia.fupa.model.entities.RemoteRegion
import fenrevia.fupa.network.Constants
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

/**
 * Define the api endpoints for fetching all regions.
 */
interface RegionService {

    companion object {
        /**
         * Nothing is sent until the Observable is subscribed. The call adapter created here then
         * runs the request on the subscribing thread unless a scheduler is given.
         */
        fun create(): RegionService {
            val client = HttpClient.getClient(false)

            return Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(Constants.API_BASE_URL)
                    .client(client)
                    .build()
                    .create(RegionService::class.java)
        }
    }


    /**
     * Get all regions
     */
    @GET(ServiceConstants.Region.url)
    fun getRegions(): Observable<List<RemoteRegion>>

}
