/*
 * Holds a nested team's id and slug, defaulting to zero and empty.
 */
package fenrevia.fupa.model.entities

data class RemoteTeamTeam(
    var id: Int = 0,
    var slug: String = "",
)
