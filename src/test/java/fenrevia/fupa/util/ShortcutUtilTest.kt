/*
 * Pins home-screen shortcuts through the activity and reads them back from the ShortcutManager. A
 * folder holding a PNG named after the icon size yields a bitmap icon. A folder URI that gives
 * nothing yields the resource icon notification_icon_small_player. The first test also checks that
 * areShortcutsEnabled turns false only for the URL that was pinned.
 */
package fenrevia.fupa.util

import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import fenrevia.fupa.Host
import fenrevia.fupa.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShortcutUtilTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val activity = Host.startMain().get()
    private val shortcutManager = activity.getSystemService(ShortcutManager::class.java)

    private fun pinnedIcon(url: String): Icon {
        // A shortcut's id is its URL, and single fails if two pinned shortcuts share it.
        Host.idleUntil { shortcutManager.pinnedShortcuts.any { it.id == url } }
        return shortcutManager.pinnedShortcuts.single { it.id == url }.icon
    }

    @Test
    fun aPinRequestCarriesTheLoadedIconAndThePinnedUrlIsReported() {
        val size = ShortcutUtil(activity).getShortcutIconDimension()
        val images = folder.newFolder("team")
        // The file is named after the size that getShortcutIconDimension returns, so a size of 96
        // gives team/96x96.png.
        activity.resources.openRawResource(R.drawable.notification_icon_small_player).use { input ->
            File(images, "${size}x$size.png").outputStream().use { input.copyTo(it) }
        }
        val url = "https://www.kickoff.example/team/fc"
        assertTrue(activity.areShortcutsEnabled(url))

        // File.toURI ends an existing folder's URI with a slash, and that slash is removed before
        // the base is passed.
        activity.createShortcut("FC", url, images.toURI().toString().removeSuffix("/"))
        assertEquals(Icon.TYPE_BITMAP, pinnedIcon(url).type)
        assertFalse(activity.areShortcutsEnabled(url))
        assertTrue(activity.areShortcutsEnabled("https://www.kickoff.example/team/other"))
    }

    @Test
    fun anIconThatFailsToLoadGivesTheFallbackIcon() {
        val url = "https://www.kickoff.example/team/sv"
        // This folder is never created, so no icon can be read from it.
        activity.createShortcut("SV", url, File(folder.root, "missing").toURI().toString())
        val icon = pinnedIcon(url)
        assertEquals(Icon.TYPE_RESOURCE, icon.type)
        assertEquals(R.drawable.notification_icon_small_player, icon.resId)
    }
}
