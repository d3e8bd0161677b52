/*
 * Checks that a rating-dialog request posted to the activity is logged once under the Firebase
 * Analytics log tag as a rating_dialog_request event with state flow_failure, and that the event
 * carries rating_dialog_type only when the command names a type.
 */
package fenrevia.fupa.util

import com.google.firebase.analytics.FirebaseAnalytics
import fenrevia.fupa.Host
import fenrevia.fupa.main.web_view.js_interface.PostMessageCommands
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class RatingDialogUtilTest {
    private val activity = Host.startMain().get()

    private fun loggedRatingEvent(): String {
        // The condition goes to Host.idleUntil first, and then exactly one matching line is
        // required, so a second rating_dialog_request log line makes single fail the test.
        Host.idleUntil { ShadowLog.getLogsForTag(FirebaseAnalytics.TAG).any { it.msg.startsWith("rating_dialog_request") } }
        return ShadowLog.getLogsForTag(FirebaseAnalytics.TAG).single { it.msg.startsWith("rating_dialog_request") }.msg
    }

    @Test
    fun theReviewFlowOutcomeIsLoggedWithItsType() {
        // The type is appended directly after the command, so the event is expected to contain
        // rating_dialog_type=after_match.
        activity.postMessage(PostMessageCommands.TRIGGER_RATING_DIALOG_WITH_TYPE + "after_match")
        val event = loggedRatingEvent()
        // The whole logged line is the assertion message, so a failure prints what was actually
        // logged.
        assertTrue(event, event.contains("rating_dialog_state=flow_failure"))
        assertTrue(event, event.contains("rating_dialog_type=after_match"))
    }

    @Test
    fun withoutATypeNoTypeIsLogged() {
        activity.postMessage(PostMessageCommands.TRIGGER_RATING_DIALOG)
        val event = loggedRatingEvent()
        assertTrue(event, event.contains("rating_dialog_state=flow_failure"))
        assertFalse(event, event.contains("rating_dialog_type"))
    }
}
