/*
 * Holds only the slug of the season a match plan belongs to.
 */
package fenrevia.fupa.model.entities

data class RemoteMatchplanTeamSeason(
    var slug: String = ""
)
