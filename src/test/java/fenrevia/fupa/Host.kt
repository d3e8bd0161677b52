package fenrevia.fupa

import android.content.Intent
import android.os.Looper
import com.facebook.internal.FacebookInitProvider
import com.squareup.picasso.PicassoProvider
import fenrevia.fupa.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The Android host's part: what the system does around the app, and nothing of the app's own. */
object Host {
    /** Installs the content providers that the manifest declares, as the system does before the app runs. */
    fun installProviders() {
        Robolectric.setupContentProvider(PicassoProvider::class.java, "fenrevia.fupa.com.squareup.picasso")
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "fenrevia.fupa.FacebookInitProvider")
    }

    /** Starts MainActivity with the given intent (the launcher's by default) and lets its main looper run. */
    fun startMain(intent: Intent = launcherIntent()): ActivityController<MainActivity> {
        installProviders()
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
        return controller
    }

    fun launcherIntent(): Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName("fenrevia.fupa", MainActivity::class.java.name)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
