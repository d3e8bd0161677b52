/*
 * Builds the intents that home-screen widgets use: a service intent for collection data,
 * broadcasts back to the widget provider for open, refresh and reconfigure actions, and fill-in
 * intents for list items. Every intent carries the widget id under EXTRA_APPWIDGET_ID so the
 * receiver can tell which widget fired.
 */
package fenrevia.fupa.widgets.utils

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import fenrevia.fupa.network.Constants

object WidgetConfigUtils {

    fun createServiceIntent(context: Context, serviceClazz: Class<*>, appWidgetId: Int): Intent {
        val intent = Intent(context, serviceClazz)
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // Putting the intent's own URI into its data makes intents for different widget ids
        // unequal under Intent.filterEquals, which ignores extras. Without it, two widgets could
        // share one bound service intent.
        intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
        return intent
    }

    fun createOpenAppPendingIntent(
        context: Context,
        openAppAction: String,
        providerClazz: Class<*>,
        appWidgetId: Int
    ): PendingIntent {
        val intent = Intent(context, providerClazz)
        intent.action = openAppAction
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // Request code 0 means every widget shares one PendingIntent per provider and action.
        // FLAG_UPDATE_CURRENT then overwrites its widget id with the latest caller's.
        return PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
    }

    fun createOpenAppFromHeaderPendingIntent(
        context: Context,
        openAppAction: String,
        providerClazz: Class<*>,
        appWidgetId: Int
    ): PendingIntent {
        val intent = Intent(context, providerClazz)
        intent.action = openAppAction
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // Using the widget id as request code keeps a separate PendingIntent for each widget.
        return PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    fun getRefreshPendingIntent(
        context: Context,
        refreshAction: String,
        providerClazz: Class<*>,
        appWidgetId: Int
    ): PendingIntent {
        val intent = Intent(context, providerClazz)
        intent.action = refreshAction
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // No update flag is set, so a matching PendingIntent that already exists keeps its first
        // extras. The id in the request code keeps widgets apart.
        return PendingIntent.getBroadcast(
            context, appWidgetId, intent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun getReconfigPendingIntent(
        context: Context,
        reconfigAction: String,
        providerClazz: Class<*>,
        appWidgetId: Int
    ): PendingIntent {
        val intent = Intent(context, providerClazz)
        intent.action = reconfigAction
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        return PendingIntent.getBroadcast(
            context, appWidgetId, intent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun getFillIntent(linkUrl: String?, extraKey: String, appWidgetId: Int): Intent {
        val bundle = Bundle()
        // A null link falls back to the app domain URL, so the extra is always present.
        if (linkUrl != null) {
            bundle.putString(extraKey, linkUrl)
        } else {
            bundle.putString(extraKey, Constants.APP_DOMAIN_URL)
        }
        return getFillIntent(bundle, appWidgetId)
    }

    private fun getFillIntent(extras: Bundle, appWidgetId: Int): Intent {
        // The intent has no action or component, so only its extras carry meaning: the link and
        // the widget id.
        val fillIntent = Intent()
        fillIntent.putExtras(extras)
        fillIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        return fillIntent
    }

}
