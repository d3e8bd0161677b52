/*
 * Asks Google Play's in-app review API to show its rating dialog from the given activity and
 * reports the outcome to analytics through FirebaseLoggingUtil. Getting the review info is
 * asynchronous. When it succeeds, the review flow is launched, and a success event is logged once
 * that flow completes. A failed request logs a flow-failure event instead. An exception thrown
 * while the request is being set up logs an exception event. The caller never learns the result,
 * so the app carries on either way.
 */
package fenrevia.fupa.util

import android.app.Activity
import android.util.Log

import com.google.android.play.core.review.ReviewManagerFactory

class RatingDialogUtil(private val activity: Activity) {
    val TAG = "RatingDialogUtil"

    /**
     * Returns at once; every analytics event is logged later from a callback, except in the
     * synchronous exception path.
     */
    fun triggerRatingDialog(ratingDialogSessionType: String?) {
        try {
            Log.d(TAG, "triggering RatingDialog - type: $ratingDialogSessionType")
            val manager = ReviewManagerFactory.create(activity)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // We got the ReviewInfo object
                    val reviewInfo = task.result
                    // launchReviewFlow needs the ReviewInfo from the successful request, so it can
                    // only run inside this listener.
                    val flow = manager.launchReviewFlow(activity, reviewInfo)
                    // Success is logged whenever the launched flow completes; taskFlow is not
                    // inspected.
                    flow.addOnCompleteListener { taskFlow ->
                        // The flow has finished.
                        FirebaseLoggingUtil.logRatingDialogEvent(
                            activity,
                            FirebaseLoggingUtil.Rating.EVENT_RATING_DIALOG_REQUESTED,
                            FirebaseLoggingUtil.Rating.getRatingDialogParams(
                                FirebaseLoggingUtil.Rating.EVENT_PARAM_RATING_DIALOG_STATE_SUCCESS,
                                ratingDialogSessionType,
                                null
                            )
                        )
                    }
                } else {
                    // task.exception may be null, in which case a null message goes into the event
                    // parameters.
                    FirebaseLoggingUtil.logRatingDialogEvent(
                        activity,
                        FirebaseLoggingUtil.Rating.EVENT_RATING_DIALOG_REQUESTED,
                        FirebaseLoggingUtil.Rating.getRatingDialogParams(
                            FirebaseLoggingUtil.Rating.EVENT_PARAM_RATING_DIALOG_STATE_FLOW_FAILURE,
                            ratingDialogSessionType,
                            task.exception?.message
                        )
                    )
                    // There was some problem, continue regardless of the result.
                    Log.d(
                        TAG,
                        "triggerRatingDialog - There was some problem, continue regardless of the result."
                    )
                }
            }
        } catch (e: Exception) {
            // Only catches exceptions thrown while creating the manager or starting the request;
            // anything thrown later inside the listeners is not caught here.
            FirebaseLoggingUtil.logRatingDialogEvent(
                activity,
                FirebaseLoggingUtil.Rating.EVENT_RATING_DIALOG_REQUESTED,
                FirebaseLoggingUtil.Rating.getRatingDialogParams(
                    FirebaseLoggingUtil.Rating.EVENT_PARAM_RATING_DIALOG_STATE_EXCEPTION,
                    ratingDialogSessionType,
                    e.message
                )
            )
            // There was some problem, continue regardless of the result.
            Log.d(
                TAG,
                "Exception when triggering RatingDialog - There was some problem, continue regardless of the result."
            )
        }
    }
}
