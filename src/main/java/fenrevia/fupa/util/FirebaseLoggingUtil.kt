/*
 * Sends events to Firebase Analytics and builds their parameter bundles, with names grouped by
 * feature into rating dialog, widget and shortcut objects. A caller pairs an EVENT_ constant with
 * a Bundle from the matching builder and passes both to logRatingDialogEvent, which accepts any
 * event name and bundle. Each builder creates a fresh Bundle per call, so no bundle is shared
 * between events. Failures are only reported as a warning, so an analytics exception does not
 * reach the caller.
 */
package fenrevia.fupa.util

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseLoggingUtil {
    /**
     * Fetches the FirebaseAnalytics instance from the given context on every call; any exception
     * from getInstance or logEvent is swallowed after a warning tagged MainActivity.
     */
    fun logRatingDialogEvent(context: Context, event: String, params: Bundle) {
        try {
            val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
            firebaseAnalytics.logEvent(event, params)
        } catch (e: Exception) {
            Log.w("MainActivity", "error logging to firebase from rating dialog")
        }
    }

    object Rating {
        val EVENT_RATING_DIALOG_REQUESTED: String = "rating_dialog_request"

        val EVENT_PARAM_RATING_DIALOG_STATE_KEY: String = "rating_dialog_state"
        val EVENT_PARAM_RATING_DIALOG_TYPE_KEY: String = "rating_dialog_type"
        val EVENT_PARAM_RATING_DIALOG_ERROR_KEY: String = "rating_dialog_error"

        /**
         * Values meant for the state key, passed in as ratingDialogState.
         */
        val EVENT_PARAM_RATING_DIALOG_STATE_SUCCESS: String = "successful"
        val EVENT_PARAM_RATING_DIALOG_STATE_FLOW_FAILURE: String = "flow_failure"
        val EVENT_PARAM_RATING_DIALOG_STATE_EXCEPTION: String = "exception"

        /**
         * The state is always set, while type and errorMessage are added only when non-null. For
         * example, (successful, null, null) yields a bundle holding only
         * rating_dialog_state=successful, while (exception, null, msg) also carries
         * rating_dialog_error=msg.
         */
        fun getRatingDialogParams(ratingDialogState: String, type: String?, errorMessage: String?): Bundle {
            val params: Bundle = Bundle()
            params.putString(EVENT_PARAM_RATING_DIALOG_STATE_KEY, ratingDialogState)

            type?.let {
                params.putString(EVENT_PARAM_RATING_DIALOG_TYPE_KEY, type)
            }

            errorMessage?.let {
                params.putString(EVENT_PARAM_RATING_DIALOG_ERROR_KEY, errorMessage)
            }

            return params
        }
    }

    object Widget {
        val EVENT_WIDGET_ADDED: String = "widget_add"
        val EVENT_WIDGET_CLICKED: String = "widget_click"

        val EVENT_PARAM_WIDGET_TYPE_KEY: String = "widget_type"
        val EVENT_PARAM_WIDGET_URL_KEY: String = "url_to_load"
        val EVENT_PARAM_WIDGET_CONFIGURATION_KEY: String = "selected_configuration"

        val EVENT_PARAM_WIDGET_TYPE_NEWS: String = "news"
        val EVENT_PARAM_WIDGET_TYPE_MATCH_PLAN: String = "match_plan"

        /**
         * Both keys are always written, even for empty strings, so an add event carries
         * widget_type and selected_configuration.
         */
        fun getAddLoggingParams(widgetType: String, widgetConfiguration: String): Bundle {
            val params: Bundle = Bundle()
            params.putString(EVENT_PARAM_WIDGET_TYPE_KEY, widgetType)
            params.putString(EVENT_PARAM_WIDGET_CONFIGURATION_KEY, widgetConfiguration)

            return params
        }

        /**
         * Pairs the widget type with the url the click should load, stored under url_to_load.
         */
        fun getClickLoggingParams(widgetType: String, urlToLoad: String): Bundle {
            val params: Bundle = Bundle()
            params.putString(EVENT_PARAM_WIDGET_TYPE_KEY, widgetType)
            params.putString(EVENT_PARAM_WIDGET_URL_KEY, urlToLoad)

            return params
        }
    }

    object Shortcut {
        val EVENT_SHORTCUT_CLICKED: String = "shortcut_click"
        val EVENT_SHORTCUT_ADD_REQUESTED: String = "shortcut_add_request"

        val EVENT_PARAM_SHORTCUT_URL: String = "shortcut_url"
        val EVENT_PARAM_SHORTCUT_SLUG: String = "shortcut_slug"

        /**
         * Click events carry the url and add requests carry the slug; each of these bundles holds
         * a single key.
         */
        fun getClickParams(urlToLoad: String): Bundle {
            val params: Bundle = Bundle()
            params.putString(EVENT_PARAM_SHORTCUT_URL, urlToLoad)

            return params
        }

        fun getAddParams(shortCutSlug: String): Bundle {
            val params: Bundle = Bundle()
            params.putString(EVENT_PARAM_SHORTCUT_SLUG, shortCutSlug)

            return params
        }
    }
}
