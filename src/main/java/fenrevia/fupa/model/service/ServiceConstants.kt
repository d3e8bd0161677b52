/*
 * Collects relative paths, parameter names and fixed limits for the Retrofit services. All are
 * const vals, which lets them appear in annotation arguments.
 */
package fenrevia.fupa.model.service

object ServiceConstants {

    object Stream {

        const val BASE_URL = "https://stream.kickoff.example/"
        const val pathQueryDistrictSlug = "districtSlug"
        const val queryType = "type"
        const val limit = "limit"
        const val limitValue = 10
        const val categoryValue = "news_published"
    }

    object Region {
        const val url = "/v1/regions"
    }

    object District {
        const val url = "/v1/districts"
        const val queryRegionSlug = "region"
    }

    object Competition {
        const val url = "/v1/competitions"
        /**
         * The {competitionSlug} placeholder must match pathQueryCompetitionSlug exactly, and the
         * additionalFields query fixed here goes out with every request.
         */
        const val teamPath = "/v1/competitions/{competitionSlug}/seasons/current/teams?additionalFields=team"
        const val queryLimit = "limit"
        const val competitionLimit = 100
        const val pathQueryCompetitionSlug = "competitionSlug"
        const val queryDistrictSlug = "district"
    }

    object Team {
        const val matchesLimit = 10
        /**
         * The limit of 10 is interpolated at compile time, so changing matchesLimit changes every
         * team matches request. NOCACHE is sent as a bare query key.
         */
        const val url = "/v1/widget/teams/{teamSlug}/matches?limit=$matchesLimit&NOCACHE"
        const val pathQueryTeamSlug = "teamSlug"
        const val pathQueryPointer = "pointer"
    }
}
