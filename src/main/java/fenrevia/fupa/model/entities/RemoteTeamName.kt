/*
 * Name parts of a team; RemoteTeam treats an empty part as missing.
 */
package fenrevia.fupa.model.entities

data class RemoteTeamName(
    var short: String = "",
    var middle: String = "",
    var full: String = "",
)
