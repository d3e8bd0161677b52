/*
 * Provides native dialogs for JavaScript confirm, alert and prompt calls, and moves a progress bar
 * with page load progress, on top of the video-capable chrome client. Each dialog handler shows an
 * AlertDialog only while the activity is not finishing. Otherwise it cancels the JS result at
 * once. Every handler returns true, so WebView shows no default dialog and the page waits for the
 * result to be confirmed or cancelled. In the confirm and prompt dialogs, the button and cancel
 * listeners complete that result.
 */
package fenrevia.fupa.main.web_view

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebView
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog

class FuPaWvChromeClient(activityVideoView: ViewGroup?,
                        activity: Activity?,
                        progressBar: ProgressBar?)
    : VideoEnabledWebChromeClient(activityVideoView) {
    private var progressBar: ProgressBar? = progressBar
    private var mainActivity: Activity? = activity

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult): Boolean {
        // A dialog shown from a finishing activity can fail, so it is skipped and the JS result is
        // cancelled, as it is when the dialog is dismissed.
        if (!mainActivity!!.isFinishing){
            AlertDialog.Builder(mainActivity!!)
                    .setTitle(message)
                    .setPositiveButton(android.R.string.ok) { _, _ -> result.confirm() }
                    .setNegativeButton(android.R.string.cancel) { _, _ -> result.cancel() }
                    .setOnCancelListener { result.cancel() }
                    .create()
                    .show()
        } else {
            result.cancel()
        }
        // Returning true tells WebView the dialog is handled here, so the page's confirm() waits
        // until result is confirmed or cancelled.
        return true
    }
    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult): Boolean {
        if (!mainActivity!!.isFinishing) {
            AlertDialog.Builder(mainActivity!!).setTitle(message)
                .setNeutralButton("OK") { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() }
                .show()
        }
        // The result is cancelled straight away, so the page's alert() returns without waiting;
        // the OK button only dismisses the dialog.
        result.cancel()
        return true
    }

    override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult): Boolean {
        if(!mainActivity!!.isFinishing ){
            val builder = AlertDialog.Builder(mainActivity!!)
            val input = EditText(mainActivity)
            input.setSingleLine()
            input.setText(defaultValue)
            builder.setTitle(message)
            builder.setView(input)
            // The typed text becomes the value of the page's prompt() call, and the field starts
            // with defaultValue.
            builder.setPositiveButton("OK") { _, _ -> result.confirm(input.text.toString()) }
            builder.setNegativeButton(android.R.string.cancel) { _, _ -> result.cancel() }
            // Dismissing the dialog with back or an outside tap cancels the prompt, which
            // JavaScript receives as null.
            builder.setOnCancelListener { result.cancel() }
            builder.show()
        } else {
            result.cancel()
        }
        return  true
    }


    /**
     * progressBar must be non-null. Any update shows the bar if it was hidden, and it is hidden
     * again once a load reaches 100.
     */
    override fun onProgressChanged(view: WebView?, progress: Int) {
        super.onProgressChanged(view, progress)
        if (progressBar!!.visibility == View.GONE){
            progressBar!!.visibility = View.VISIBLE}
        progressBar!!.progress = progress
        // For example, progress 40 shows the bar at 40 and returns. Progress 100 sets the bar to
        // 100 and then hides it.
        if (progress < 100)
            return
        progressBar!!.visibility = View.GONE
    }
}
