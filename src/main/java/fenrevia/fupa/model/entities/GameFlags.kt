package fenrevia.fupa.model.entities

/**
 * Defines labels used to indicate the status of a game.
 */
enum class GameFlags(val flag: String) {
    /**
     * Each flag string is the label compared against game status data.
     */
    CANCELLED("cancelled"),
    ABORTED("aborted"),
    TICKER("ticker")
}
