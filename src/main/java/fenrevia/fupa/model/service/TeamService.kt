/*
 * Declares a Retrofit interface that fetches the teams of a competition's current season as an
 * Observable list. create() builds it against the shared API host with body logging switched on.
 */
package fenrevia.fupa.model.service

import io.reactivex.Observable
import fenrevia.fupa.model.entities.RemoteTeam
import fenrevia.fupa.network.Constants
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Service to fetch all teams for a specific competition.
 */
interface TeamService {

    companion object {
        fun create(): TeamService {
            val client = HttpClient.getClient(true)

            return Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(Constants.API_BASE_URL)
                    .client(client)
                    .build()
                    .create(TeamService::class.java)
        }
    }

    /**
     * The slug fills {competitionSlug} in teamPath, and the additionalFields query fixed in that
     * path goes out with every request. The endpoint takes no limit parameter.
     */
    @GET(ServiceConstants.Competition.teamPath)
    fun getTeamsFromCompetition(@Path (ServiceConstants.Competition.pathQueryCompetitionSlug) competitionSlug: String): Observable<List<RemoteTeam>>
}
