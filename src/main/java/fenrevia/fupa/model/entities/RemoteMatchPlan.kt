/*
 * Bundles a team's match list with its season and team details.
 */
package fenrevia.fupa.model.entities

data class RemoteMatchPlan(
    var matches: List<RemoteMatch>,
    var teamSeason: RemoteMatchplanTeamSeason,
    var team: RemoteMatchplanTeam
)
