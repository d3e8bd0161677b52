/*
 * Asks the launcher to pin a home-screen shortcut that opens MainActivity with a URL extra. The
 * shortcut's icon is downloaded with Picasso at a size fitted to the launcher's maximum.
 * addShortcut checks pin support and then, on the main thread, works out the icon size and loads
 * "<imageUrl>/<n>x<n>.png". Whether the load succeeds or fails (in which case a bundled drawable
 * is used), createShortcut builds a shortcut whose id is the linking URL and requests that it be
 * pinned. shortcutManager is only assigned on API 26 and above.
 */
package fenrevia.fupa.util

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import fenrevia.fupa.R
import fenrevia.fupa.main.MainActivity

class ShortcutUtil(private val applicationContext: Context) {
    companion object {

        /**
         * Intent extra key under which getShortcutIntent stores the linking URL.
         */
        val INTENT_EXTRA = "fenrevia.fupa.shortcut.url"

    }

    // Supported launcher icon sizes in pixels, ascending
    private val iconDimensions = arrayListOf(20, 25, 32, 40, 50, 60, 96, 100, 128, 192, 200, 300, 400, 600, 800,
        1600)
    private val TAG = "ShortcutUtil"
    /**
     * Left uninitialised below API 26, where reading it throws.
     */
    private lateinit var shortcutManager: ShortcutManager

    /**
     * Does nothing when pinning is unsupported, including on every device below API 26.
     */
    fun addShortcut(
        shortLabel: String,
        linkingUrl: String,
        imageUrl: String
    ) {
        if (isRequestPinShortcutSupported()) {
            // Posted to the main looper because Picasso's into(Target) has to be called on the
            // main thread.
            Handler(Looper.getMainLooper()).post {
                loadIconAndCreateShortcut(shortLabel, linkingUrl, imageUrl)
            }
        }
    }

    /**
     * True only when pinning is supported and no pinned shortcut already has this id; false
     * otherwise, including below API 26.
     */
    fun arePinnedShortcutsEnabled(slugId: String): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return if (isRequestPinShortcutSupported()) {
                val shortcuts = shortcutManager.pinnedShortcuts
                for (shortcutInfo in shortcuts) {
                    // The comparison ignores case, so "Abc" matches a pinned id "abc".
                    if (shortcutInfo.id.equals(slugId, ignoreCase = true)) {
                        return false // already pinned
                    }
                }
                true
            } else {
                false
            }
        }
        return false
    }

    /**
     * Returns 0 below API 25; otherwise the fitted size for the launcher's maximum icon width.
     */
    fun getShortcutIconDimension(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            getMaxIconHeight(
                shortcutManager.iconMaxWidth
            )
        } else 0
    }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The !! throws if the system returns no ShortcutManager.
            shortcutManager = applicationContext.getSystemService(ShortcutManager::class.java)!!
        }
    }

    private fun isRequestPinShortcutSupported(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            shortcutManager.isRequestPinShortcutSupported
        } else false
    }

    private fun createShortcut(
        shortLabel: String,
        icon: Icon,
        linkingUrl: String
    ) {
        // Checks pin support again through the compat API before building anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && ShortcutManagerCompat.isRequestPinShortcutSupported(
                applicationContext
            )
        ) {
            val pinShortcutInfo = ShortcutInfoCompat.Builder(applicationContext, linkingUrl)
                .setIntent(getShortcutIntent(linkingUrl))
                .setShortLabel(shortLabel)
                .setIcon(IconCompat.createFromIcon(applicationContext, icon))
                .build()
            // The callback is null, so nothing reports whether the user accepted the pin.
            ShortcutManagerCompat.requestPinShortcut(
                applicationContext,
                pinShortcutInfo, null
            )
        }
    }

    private fun getShortcutIntent(linkingUrl: String): Intent {
        val shortcutIntent = Intent(applicationContext, MainActivity::class.java)
        shortcutIntent.putExtra(INTENT_EXTRA, linkingUrl)
        // CLEAR_TOP removes any activities above an existing MainActivity in the task, so that
        // MainActivity receives the intent.
        shortcutIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        shortcutIntent.action = Intent.ACTION_VIEW
        return shortcutIntent
    }

    private fun loadIconAndCreateShortcut(
        shortLabel: String,
        linkingUrl: String,
        imageUrl: String
    ) {
        val neededHeightOrWidth = getShortcutIconDimension()
        // For a fitted size of 192, this loads imageUrl + "/192x192.png".
        Picasso.get().load(imageUrl + "/" + neededHeightOrWidth + "x" + neededHeightOrWidth + ".png")
            .into(object : Target {
                override fun onBitmapLoaded(
                    bitmap: Bitmap,
                    from: Picasso.LoadedFrom
                ) {
                    Log.w(
                        TAG,
                        "onBitmapLoaded"
                    )
                    val iconImage = Icon.createWithBitmap(bitmap)
                    createShortcut(shortLabel, iconImage, linkingUrl)
                }

                override fun onBitmapFailed(
                    e: Exception?,
                    errorDrawable: Drawable?
                ) {
                    e?.let {
                        Log.w(
                            TAG,
                            "onBitmapFailed due to: " + e.localizedMessage
                        )
                    }
                    // A bundled drawable replaces the failed download, so the shortcut is still
                    // requested.
                    val iconImage = Icon.createWithResource(
                        applicationContext,
                        R.drawable.notification_icon_small_player
                    )
                    createShortcut(shortLabel, iconImage, linkingUrl)
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            })
    }

    /**
     * Returns the largest listed size that does not exceed maxWidth. For maxWidth 144, the sizes
     * up to 128 pass and 192 exceeds it, so the result is 128. If maxWidth is below 20, the result
     * is still 20; from 1600 upward, it is 1600.
     */
    private fun getMaxIconHeight(maxWidth: Int): Int {
        var dimension = 20
        for (iconDimension in iconDimensions) {
            if (iconDimension > maxWidth) {
                Log.w("createShortcut", "calculated height: $dimension")
                return dimension
            }
            dimension = iconDimension
        }
        Log.w("createShortcut", "calculated height: $dimension")
        return dimension
    }

}
