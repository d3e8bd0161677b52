/*
 * Declares a Retrofit interface that fetches the districts of one region, keyed by the region slug
 * sent as a query parameter. create() assembles it like the other services, with Gson parsing,
 * RxJava2 Observables and logging turned off.
 */
package fenrevia.fupa.model.service

import io.reactivex.Observable
import fenrevia.fupa.model.entities.RemoteDistrict
import fenrevia.fupa.network.Constants
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Define the api endpoints for fetching all districts over regions.
 */
interface DistrictService {

    companion object {
        /**
         * Passing false keeps request and response bodies of this endpoint out of the log, and
         * every call yields a new client and proxy.
         */
        fun create(): DistrictService {
            val client = HttpClient.getClient(false)

            return Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(Constants.API_BASE_URL)
                    .client(client)
                    .build()
                    .create(DistrictService::class.java)
        }
    }


    /**
     * Get all districts for this region
     */
    @GET(ServiceConstants.District.url)
    fun getDistricts(@Query(ServiceConstants.District.queryRegionSlug) regionSlug: String): Observable<List<RemoteDistrict>>

}
