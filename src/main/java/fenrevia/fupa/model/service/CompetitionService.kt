/*
 * Declares a Retrofit interface that fetches the competitions of one district as an Observable
 * list. create() builds the proxy from a non-logging HttpClient, Gson parsing and the shared API
 * host, and each subscription fires the request.
 */
package fenrevia.fupa.model.service

import io.reactivex.Observable
import fenrevia.fupa.model.entities.RemoteCompetition
import fenrevia.fupa.network.Constants
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Service for the compeition API endpoints.
 */
interface CompetitionService {

    companion object {
        /**
         * Each call builds a fresh OkHttpClient and Retrofit instance. The endpoint path starts
         * with a slash, so Retrofit resolves it from the host root, whatever path the base URL may
         * carry.
         */
        fun create(): CompetitionService {
            val client = HttpClient.getClient(false)

            return Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(Constants.API_BASE_URL)
                    .client(client)
                    .build()
                    .create(CompetitionService::class.java)
        }
    }

    /**
     * Get competitions from ine specific district based on a slug.
     */
    @GET(ServiceConstants.Competition.url)
    fun getCompetitionsFromDistrict(@Query(ServiceConstants.Competition.queryLimit) limit: Int,
                                    @Query(ServiceConstants.Competition.queryDistrictSlug) districtSlug: String): Observable<List<RemoteCompetition>>

}
