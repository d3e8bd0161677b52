/*
 * Team data delivered with a match plan; names may be null.
 */
package fenrevia.fupa.model.entities

data class RemoteMatchplanTeam(
    var id: Int = 0,
    var slug: String = "",
    var level: Int = 0,
    var club_id: Int = 0,
    var names: RemoteTeamName? = null
)
