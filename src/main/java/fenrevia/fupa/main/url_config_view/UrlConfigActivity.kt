/*
 * Closes the URL configuration screen with an empty result Intent, so the caller learns only
 * whether the change was confirmed (RESULT_OK) or cancelled (RESULT_CANCELED).
 */
package fenrevia.fupa.main.url_config_view

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import fenrevia.fupa.R

class UrlConfigActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_url_config)
    }

    fun cancel() {
        setResult(RESULT_CANCELED, Intent())
        finish()

    }

    fun confirmUrlChange() {
        setResult(RESULT_OK, Intent())
        finish()
    }
}
