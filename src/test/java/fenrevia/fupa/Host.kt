package fenrevia.fupa

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.facebook.internal.FacebookInitProvider
import com.squareup.picasso.PicassoProvider
import fenrevia.fupa.main.MainActivity
import fenrevia.fupa.network.Constants
import fenrevia.fupa.util.DevEnvironmentUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The Android host's part: what the system does around the app, and nothing of the app's own. */
object Host {
    /**
     * What a new process brings: the app's process-wide values start over, the device's network
     * offers internet, and the content providers that the manifest declares are installed before
     * the app runs.
     */
    fun newProcess() {
        // Process-wide values outlive one test in the shared JVM, so they are cleared here as a
        // real restart would clear them.
        Constants.reset()
        DevEnvironmentUtils.devEnvironmentUrl = null
        val connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // ConnectivityUtils.isInternetAvailable reads these capabilities, so this makes the app
        // see an online device.
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
        // Robolectric does not install manifest providers on its own. Each authority has to match
        // the one the manifest declares.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "fenrevia.fupa.com.squareup.picasso")
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "fenrevia.fupa.FacebookInitProvider")
    }

    /** Starts MainActivity with the given intent (the launcher's by default) and lets its main looper run. */
    fun startMain(intent: Intent = launcherIntent(), newProcess: Boolean = true): ActivityController<MainActivity> {
        // Passing false lets a test write preferences after calling newProcess itself and still
        // have them read at start.
        if (newProcess) newProcess()
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // Runs posted work, so the first page load has happened before the caller inspects the web
        // view.
        idle()
        return controller
    }

    fun launcherIntent(): Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName("fenrevia.fupa", MainActivity::class.java.name)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the clock, the main looper and the app's background threads run until the condition holds. */
    fun idleUntil(condition: () -> Boolean) {
        // After 10 seconds the loop gives up without failing, so the caller must still assert the
        // condition itself.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            // The real sleep gives background threads time. idleFor then advances the fake clock
            // 50 ms and runs the main looper's due work.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }
}
