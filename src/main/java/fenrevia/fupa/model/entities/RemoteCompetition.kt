/*
 * Competition record where every field has a default, so age group and image may stay null.
 */
package fenrevia.fupa.model.entities

data class RemoteCompetition(
        var id: Int = 0,
        var ageGroup: RemoteCompetitionAgeGroup? = null,
        var image: RemoteCompetitionImage? = null,
        var name: String = "",
        var slug: String = "",
        var level: Int = 0)
