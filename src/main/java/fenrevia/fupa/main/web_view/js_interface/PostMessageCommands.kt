/*
 * Gathers the command strings for messages posted between the web view's script and the app, kept
 * as compile-time constants in one object.
 */
package fenrevia.fupa.main.web_view.js_interface

object PostMessageCommands {
    const val TRIGGER_SHARE_URL = "shareUrl:"
    const val TRIGGER_DEV_OPTION_URL_CHANGE = "triggerDevOptionEnvChange"
    const val TRIGGER_GOOGLE_LOGIN = "triggerGoogleSignIn"
    const val TRIGGER_FACEBOOK_LOGIN = "triggerFacebookSignIn"
    const val TRIGGER_APPLE_LOGIN = "triggerAppleSignIn"
    const val TRIGGER_OPEN_DEVICE_SETTINGS = "openDeviceSettings"
    const val TRIGGER_RATING_DIALOG = "triggerRatingDialog"
    /**
     * Equals TRIGGER_RATING_DIALOG plus a trailing colon, so the two values differ only by that
     * last character.
     */
    const val TRIGGER_RATING_DIALOG_WITH_TYPE = "triggerRatingDialog:"
    const val TRIGGER_GET_DEVICE_TOKEN = "getDeviceToken"
    const val TRIGGER_GET_NOTIFICATION_PERMISSION_STATE = "getNativeNotificationPermission"
}
