/*
 * Kinds of settings the matches widget configuration dashboard can show.
 */
package fenrevia.fupa.widgets.matches.configuration.dashboard

enum class MatchesConfigType {
    REGION,
    DISTRICT,
    COMPETITION,
    TEAM
}
