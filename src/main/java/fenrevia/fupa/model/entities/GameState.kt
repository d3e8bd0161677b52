package fenrevia.fupa.model.entities

/**
 * Used internally to indicate the current state of a game for front-end representation.
 */
enum class GameState {
    /**
     * DEFAULT covers games that fit none of the other states.
     */
    WIN, DRAW, LOST, LIVE, TODAY, WITHIN5DAYS, CANCELLED, ABORTED, DEFAULT
}
