/*
 * Drives a home-screen news widget whose per-widget state lives in one SharedPreferences file,
 * each key being a config-activity prefix plus the widget id. System updates, size changes and the
 * provider's own click broadcasts all end in updateAppWidget. It rebuilds the widget's RemoteViews
 * from scratch, binds the list to NewsWidgetService and points every click back at this provider
 * as a broadcast. onReceive handles the custom actions first, then hands the intent to the
 * superclass, which dispatches the standard widget callbacks such as onUpdate and
 * onAppWidgetOptionsChanged.
 */
package fenrevia.fupa.widgets.news

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.RemoteViews
import fenrevia.fupa.R
import fenrevia.fupa.main.MainActivity
import fenrevia.fupa.util.UrlUtils
import fenrevia.fupa.widgets.WidgetConstants
import fenrevia.fupa.widgets.news.configuration.NewsWidgetConfigActivity
import fenrevia.fupa.widgets.utils.WidgetConfigUtils

/**
 * Implementation of App Widget functionality.
 */
class NewsWidgetProvider: AppWidgetProvider() {


    companion object {
        /**
         * Extra that carries a URL string on to MainActivity; when an incoming open-app broadcast
         * lacks it, onReceive builds a region URL from the widget's stored district slug instead.
         */
        const val EXTRA_RELATIVE_URL_ITEM: String = "fenrevia.fupa.widgets.EXTRA_URL_ITEM"

        /**
         * These action strings are handed to WidgetConfigUtils when the click pending intents are
         * built, and onReceive matches them exactly, so a changed value must stay identical on
         * both sides.
         */
        const val OPEN_APP_ACTION: String = "fenrevia.fupa.widgets.OPEN_APP_ACTION"
        const val REFRESH_ACTION: String = "fenrevia.fupa.widgets.REFRESH"
        const val RECONFIG_ACTION: String = "fenrevia.fupa.widgets.RECONFIG"
    }


    /**
     * Each id is rebuilt on its own; an empty array leaves every widget untouched.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Log.w("TABLEWIDGET", "tablewidget - provider onUpdate - update views from here")
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    /**
     * A null intent throws at the action lookup, and a null context throws inside any matched
     * branch. Because super.onReceive runs last, an options-changed broadcast is handled here and
     * again in onAppWidgetOptionsChanged, so that widget is rebuilt twice.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.w("TABLEWIDGET", "tablewidget - provider on Receive ${intent?.action}")
        val appWidgetManager = AppWidgetManager.getInstance(context)
        when (intent!!.action) {
            OPEN_APP_ACTION -> {
                val startAppIntent = Intent(context, MainActivity::class.java)
                val widgetItemUrl = intent.getStringExtra(EXTRA_RELATIVE_URL_ITEM)
                // Without a URL extra, the app opens on the region page of the district stored for
                // this widget. If the widget id is also missing, MainActivity starts with no URL
                // extra at all.
                if (widgetItemUrl == null) {
                    val mAppWidgetId = intent.getIntExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID
                    )
                    if (mAppWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                        // Falls back to WidgetConstants.defaultDistrictSlug when nothing is stored
                        // for this id; with a null context the slug passed on is null.
                        val districtSlug = context?.getSharedPreferences(
                            NewsWidgetConfigActivity.SHARED_PREFS, Context.MODE_PRIVATE
                        )?.getString(
                            NewsWidgetConfigActivity.KEY_DISTRICT_SLUG + mAppWidgetId,
                            WidgetConstants.defaultDistrictSlug
                        )
                        val urlString = UrlUtils.buildUpRegionUrl(districtSlug)
                        startAppIntent.putExtra(EXTRA_RELATIVE_URL_ITEM, urlString)
                    }
                } else {
                    startAppIntent.putExtra(EXTRA_RELATIVE_URL_ITEM, widgetItemUrl)
                }
                // NEW_TASK is needed to start an activity from a receiver context. CLEAR_TOP
                // reuses an existing MainActivity and drops anything stacked above it.
                startAppIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                context!!.startActivity(startAppIntent)
                Log.w("TABLEWIDGET", "tablewidget - onReceive OPEN_APP_ACTION  ${intent.extras}")
            }
            REFRESH_ACTION -> {
                val appWidgetId = intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID
                )
                Log.w("TABLEWIDGET", "tablewidget - onReceive  REFRESH_ACTION - $appWidgetId")
                // Notifying first makes the list factory reload its items before the views are
                // rebuilt. A missing id extra makes both calls run with INVALID_APPWIDGET_ID.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view_widget_body)
                updateAppWidget(context!!, appWidgetManager, appWidgetId)
            }
            RECONFIG_ACTION -> {
                val appWidgetId = intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID
                )
                Log.w("NEWSWIDGET", "news widget - onReceive  RECONFIG_ACTION - $appWidgetId")
                // The config activity receives the same widget id so it can rewrite that widget's
                // district keys.
                val configActivityIntent = Intent(context, NewsWidgetConfigActivity::class.java)
                configActivityIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                configActivityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                context!!.startActivity(configActivityIntent)
            }
            // Treated like a refresh: the list data is invalidated and the views are rebuilt.
            AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED -> {
                val appWidgetId = intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID
                )
                Log.w("TABLEWIDGET", "tablewidget - onReceive  REFRESH_ACTION - $appWidgetId")
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view_widget_body)
                updateAppWidget(context!!, appWidgetManager, appWidgetId)
            }
        }
        super.onReceive(context, intent)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetId: Int, newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        // The size flag is stored before updateAppWidget runs, so setPadding reads the new value
        // on this pass.
        if (newOptions != null) {
            resizeWidget(context, appWidgetId, newOptions)
        }
        this.updateAppWidget(context, appWidgetManager, appWidgetId)
    }

    /**
     * Every call creates a fresh RemoteViews, and updateAppWidget replaces the whole widget with
     * it. Therefore the adapter, texts, padding and all click intents must be set again on each
     * rebuild.
     */
    private fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        Log.w("TABLEWIDGET", "tablewidget - provider updateAppWidget  $appWidgetId")

        // find the service to use for the widget listview
        Log.w("TABLEWIDGET", "tablewidget - provider updateAppWidget create service intent")

        val serviceIntent = WidgetConfigUtils.createServiceIntent(
            context, NewsWidgetService::class.java, appWidgetId
        )
        val views = RemoteViews(context.packageName, R.layout.widget_news)
        views.setRemoteAdapter(R.id.list_view_widget_body, serviceIntent)

        // read out sharedprefs
        val sharedPrefs =
            context.getSharedPreferences(NewsWidgetConfigActivity.SHARED_PREFS, Context.MODE_PRIVATE)
        // A widget with no stored name shows the header text followed by a trailing space.
        val districtName = sharedPrefs.getString(NewsWidgetConfigActivity.KEY_DISTRICT_NAME + appWidgetId, "")

        // set title
        Log.w("TABLEWIDGET", "tablewidget - provider update title for $districtName")
        val headerTitle: String = context.resources.getString(
            R.string.news_widget_header_title
        )
        views.setTextViewText(R.id.tv_widget_news_title, "$headerTitle $districtName")


        setUpHeaderIntent(views, context, appWidgetId)

        // The flag defaults to false, so a widget never resized gets the bottom padding.
        setPadding(
            sharedPrefs.getBoolean(NewsWidgetConfigActivity.KEY_WIDGET_IS_SIZE_SMALL + appWidgetId, false),
            views, context
        )

        views.setOnClickPendingIntent(
            R.id.iv_widget_news_header_update, WidgetConfigUtils.getRefreshPendingIntent(
                context, REFRESH_ACTION, NewsWidgetProvider::class.java, appWidgetId
            )
        )
        views.setOnClickPendingIntent(
            R.id.iv_widget_news_header_config, WidgetConfigUtils.getReconfigPendingIntent(
                context, RECONFIG_ACTION, NewsWidgetProvider::class.java, appWidgetId
            )
        )


        // The empty view is displayed when the collection has no items. It should be in the same layout used
        // to instantiate the RemoteViews object above.
        views.setEmptyView(R.id.list_view_widget_body, R.id.tv_widget_body_empty_view)

        // We set this only once, and by setting it as a pending intent template, we allow it to be modified on an item-specific basis.
        // This takes less memory, as the PendingIntent is only created once, not for every item in the table view collection.
        views.setPendingIntentTemplate(
            R.id.list_view_widget_body, WidgetConfigUtils.createOpenAppPendingIntent(
                context, OPEN_APP_ACTION, NewsWidgetProvider::class.java, appWidgetId
            )
        )


        // Pushes the full view tree first; the following notify makes the list adapter refetch its
        // rows against the new views.
        appWidgetManager.updateAppWidget(appWidgetId, views)
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view_widget_body)
    }


    /**
     * A missing min-width option reads as 0 and is stored as small. Sizes from the options bundle
     * are in dp, so they are compared with WidgetConstants.WIDTH_BOX_2 without conversion.
     */
    private fun resizeWidget(context: Context, appWidgetId: Int, appWidgetOptions: Bundle) {
        // Widgets at most 144dp wide are stored as small
        val minWidth = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        val sharedPrefs =
            context.getSharedPreferences(NewsWidgetConfigActivity.SHARED_PREFS, Context.MODE_PRIVATE)
        val editor = sharedPrefs.edit()
        if (minWidth <= WidgetConstants.WIDTH_BOX_2) {
            editor.putBoolean(NewsWidgetConfigActivity.KEY_WIDGET_IS_SIZE_SMALL + appWidgetId, true)
        } else {
            editor.putBoolean(NewsWidgetConfigActivity.KEY_WIDGET_IS_SIZE_SMALL + appWidgetId, false)
        }
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the read in updateAppWidget sees the new flag.
        editor.apply()
    }


    private fun setPadding(isWidgetSmall: Boolean, remoteViews: RemoteViews, context: Context) {
        if (isWidgetSmall) {
            remoteViews.setViewPadding(R.id.fl_widget_body_container, 0, 0, 0, 0)
        } else {
            // Converts 4 dp to pixels, rounding by adding 0.5 and truncating; at density 2.75,
            // 11.0 + 0.5 = 11.5 becomes 11 px, and at density 1.5 it gives 6 px.
            val scale: Float = context.resources.displayMetrics.density
            val pixelsBottom = (scale * 4 + 0.5f).toInt()
            remoteViews.setViewPadding(R.id.fl_widget_body_container, 0, 0, 0, pixelsBottom)
        }
    }

    /**
     * A tap on the header broadcasts OPEN_APP_ACTION for this widget; onReceive then opens either
     * the URL carried in the intent or the region page of the stored district.
     */
    private fun setUpHeaderIntent(remoteViews: RemoteViews, context: Context, appWidgetId: Int) {
        remoteViews.setOnClickPendingIntent(
            R.id.rl_news_widget_header, WidgetConfigUtils.createOpenAppFromHeaderPendingIntent(
                context, OPEN_APP_ACTION, NewsWidgetProvider::class.java, appWidgetId
            )
        )
    }
}
