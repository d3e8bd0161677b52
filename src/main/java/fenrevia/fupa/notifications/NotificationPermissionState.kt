/*
 * Permission states, each carrying a lowercase text value in stateValue.
 */
package fenrevia.fupa.notifications

enum class NotificationPermissionState(val stateValue: String) {
    UNDEFINED("undefined"),
    GRANTED("granted"),
    DENIED("denied")
}
