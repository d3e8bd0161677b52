/*
 * Base activity with helpers that show or hide a given progress bar and set the activity result
 * with a widget id attached.
 */
package fenrevia.fupa.widgets.base

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity: AppCompatActivity() {

    fun showLoadingIndicator(loadingIndicator: ProgressBar) {
        loadingIndicator.visibility = View.VISIBLE
    }

    fun hideLoadingIndicator(loadingIndicator: ProgressBar) {
        loadingIndicator.visibility = View.GONE
    }

    /**
     * The result intent carries the id under AppWidgetManager.EXTRA_APPWIDGET_ID, so whoever
     * receives the result can tell which widget it belongs to.
     */
    fun setIntentResult(activityResult: Int, appWidgetId: Int) {
        Intent().apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            setResult(activityResult, this)
        }
    }
}
