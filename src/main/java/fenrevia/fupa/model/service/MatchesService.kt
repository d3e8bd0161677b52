package fenrevia.fupa.model.service

import fenrevia.fupa.model.entities.RemoteMatch
import fenrevia.fupa.model.entities.RemoteMatchPlan
import fenrevia.fupa.network.Constants
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Request all matches for one team.
 */
interface MatchesService {

    /**
     * Unlike the Rx services here, calls return Call, so the caller must execute or enqueue them
     * and handle cancellation itself.
     */
    companion object {
        /**
         * Both endpoints below share one URL and differ only in the parsed type, so the response
         * must deserialize as either a list or a match plan.
         */
        fun create(): MatchesService {
            // Body logging is on, so every match payload for this service appears in the log.
            val client = HttpClient.getClient(true)

            return Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(Constants.API_BASE_URL)
                    .client(client)
                    .build()
                    .create(MatchesService::class.java)
        }
    }

    /**
     * Getting all matches for a team by a team slug and a pointer for the actual day.
     */
    @GET(ServiceConstants.Team.url)
    fun getCallMatchesByTeamAndCurrentSeason(@Path (ServiceConstants.Team.pathQueryTeamSlug) teamSlug: String,
                                             @Query(ServiceConstants.Team.pathQueryPointer) pointer: String): Call<List<RemoteMatch>>

    /**
     * Getting the match plan for whole year via one endpoint.
     */
    @GET(ServiceConstants.Team.url)
    fun getOverseasonMatchplan(@Path (ServiceConstants.Team.pathQueryTeamSlug) teamSlug: String,
                                             @Query(ServiceConstants.Team.pathQueryPointer) pointer: String): Call<RemoteMatchPlan>

}
