/*
 * Holds one match with its kickoff text, goals, flags and both teams, and derives a URL path, a
 * score string and a GameState for a chosen team from them. Date checks pass kickoff to DateUtils,
 * and flag checks look for GameFlags values in flags, treating a null list as having no flags.
 */
package fenrevia.fupa.model.entities

import fenrevia.fupa.util.DateUtils

data class RemoteMatch(
    var id: Int = 0,
    var slug: String = "",
    var linkUrl: String = "",
    var kickoff: String = "",
    var homeGoal: Int = 0,
    var awayGoal: Int = 0,
    var flags: List<String>? = null,
    var homeTeam: RemoteTeam? = null,
    var awayTeam: RemoteTeam? = null
) {

    /**
     * Returns null unless both teams are set, so a match missing either side gets no link.
     */
    fun getMatchUrl() : String? {
        if (homeTeam == null || awayTeam == null) {
            return null
        }
        return "/match/$slug"
    }

    private val isMatchInFuture: Boolean
        get() = DateUtils.isDateInFuture(kickoff)

    private val isMatchToday: Boolean
        get() = DateUtils.isGameToday(kickoff)

    private val isMatchWithin5Days: Boolean
        get() = DateUtils.isGameWithIn5Days(kickoff)

    val score: String
        get() = if (homeTeam == null || awayTeam == null) "" else "$homeGoal:$awayGoal"

    /**
     * Order matters: a live match wins over the cancelled and aborted flags, and a future match
     * never reaches the score checks below.
     */
    fun getGameState(selectedTeamSlug: String): GameState {
        if (isMatchLive) {
            return GameState.LIVE
        } else if (isGameCancelled) {
            return GameState.CANCELLED
        } else if (isGameAborted) {
            return GameState.ABORTED
        } else if (isMatchInFuture) {
            return when {
                isMatchToday -> GameState.TODAY
                isMatchWithin5Days -> GameState.WITHIN5DAYS
                else -> GameState.DEFAULT
            }
        }

        // Equal goals return DRAW before the null-team check, so a 0:0 with a missing team is a
        // DRAW, not CANCELLED.
        if (homeGoal == awayGoal) {
            return GameState.DRAW
        } else if (homeTeam == null || awayTeam == null) {
            return GameState.CANCELLED
        } else if (homeTeam!!.slug.contains(selectedTeamSlug, true)) {
            return if (homeGoal > awayGoal) GameState.WIN else GameState.LOST
        } else {
            return if (awayGoal > homeGoal) GameState.WIN else GameState.LOST
        }
    }

    private val isMatchLive: Boolean
        get() = DateUtils.isGameLive(kickoff)

    val isLiveTickerSet: Boolean
        get() = flags?.contains(GameFlags.TICKER.flag) ?: false

    private val isGameCancelled: Boolean
        get() = flags?.contains(GameFlags.CANCELLED.flag) ?: false

    private val isGameAborted: Boolean
        get() = flags?.contains(GameFlags.ABORTED.flag) ?: false
}
