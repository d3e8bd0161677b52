package fenrevia.fupa.widgets.matches

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.widget.RemoteViews
import fenrevia.fupa.R
import fenrevia.fupa.main.MainActivity
import fenrevia.fupa.util.UrlUtils
import fenrevia.fupa.widgets.WidgetConstants
import fenrevia.fupa.widgets.matches.configuration.MatchesConfigActivity
import fenrevia.fupa.widgets.matches.configuration.MatchesConfigActivity.Companion.KEY_TEAM_NAME
import fenrevia.fupa.widgets.matches.configuration.MatchesConfigActivity.Companion.KEY_TEAM_SLUG
import fenrevia.fupa.widgets.matches.configuration.MatchesConfigActivity.Companion.KEY_WIDGET_IS_SIZE_SMALL
import fenrevia.fupa.widgets.matches.configuration.MatchesConfigActivity.Companion.MATCHES_SHARED_PREFS
import fenrevia.fupa.widgets.utils.WidgetConfigUtils

/**
 * matchplan widget provider
 */
class MatchesWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Log.w("MATCHDAY", "matchplan widget - provider onUpdate - update views from here")
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.w("Matches Widget", "matchplan widget - provider on Receive " + intent?.action)
        val mgr = AppWidgetManager.getInstance(context)
        // Every widget action arrives here before super.onReceive; the branches handle the custom
        // actions, and super then dispatches the standard ones such as onUpdate and
        // onAppWidgetOptionsChanged.
        if (intent!!.action.equals(OPEN_APP_ACTION)) {
            val viewUrl = intent.getStringExtra(EXTRA_RELATIVE_URL_ITEM)
            if (viewUrl == null) {
                val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
                // A missing widget id reads back as INVALID_APPWIDGET_ID, so the team page is opened
                // only for a real id; otherwise the tap does nothing.
                if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    val mySharedPreferences = context?.getSharedPreferences(
                        MATCHES_SHARED_PREFS, Context.MODE_PRIVATE
                    )
                    // If no slug was saved for this widget id, the team URL is built from the
                    // "Niederbayern" default.
                    val teamSlug = mySharedPreferences?.getString(KEY_TEAM_SLUG + appWidgetId, WidgetConstants.defaultTeamSlug)
                    val builtUpUrl = UrlUtils.buildUpTeamUrl(teamSlug)
                    Log.w("MATCHES WIDGET", "matches widget - for id $appWidgetId ")
                    Log.w("MATCHES WIDGET", "matches widget - buildUpTeamUrl $builtUpUrl ")
                    context!!.startActivity(getOpenAppWithMatchUrlIntent(context, builtUpUrl))
                }
            } else if (viewUrl.equals(RECONFIG_ACTION, ignoreCase = true)) {
                val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
                context!!.startActivity(getReconfigIntent(context, appWidgetId))
            } else {
                Log.w("MATCHES WIDGET", "matches widget - onReceive OPEN_APP_ACTION viewUrl $viewUrl")
                context!!.startActivity(getOpenAppWithMatchUrlIntent(context, viewUrl))
            }
            Log.w("MATCHES WIDGET", "matches widget - onReceive OPEN_APP_ACTION  $viewUrl")
        } else if (intent.action.equals(RECONFIG_ACTION)) {
            val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            Log.w("MATCHES WIDGET", "matches widget - onReceive  RECONFIG_ACTION - $appWidgetId")
            context!!.startActivity(getReconfigIntent(context, appWidgetId))

        } else if (intent.action.equals(REFRESH_ACTION)) {
            val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            Log.w("Matches Widget", "matchplan widget - onReceive  REFRESH_ACTION - $appWidgetId")

            // update the widgetmanager-data directly - this _should_ notify the list view and update it
            mgr.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view_matches_widget_body);
            updateAppWidget(context!!, mgr, appWidgetId)

        } else if (intent.action.equals(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)) {
            val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            Log.w(
                "Matches Widget",
                "match widget - onReceive  ACTION_APPWIDGET_OPTIONS_CHANGED - $appWidgetId"
            )

            // An options change is also handled in onAppWidgetOptionsChanged via super.onReceive,
            // so this widget gets updated twice.
            mgr.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view_matches_widget_body)
            updateAppWidget(context!!, mgr, appWidgetId)
        }
        // Needed so the base class still dispatches onUpdate, onDeleted and the options change
        // callbacks.
        super.onReceive(context, intent)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(
            context,
            appWidgetManager,
            appWidgetId,
            newOptions
        )
        // The size category is stored before the update so the list factory can read the new size
        // when it rebuilds.
        newOptions?.let {

            // set the size of the widget
            setWidgetSize(context, appWidgetId, newOptions)

        }
        updateAppWidget(context, appWidgetManager, appWidgetId)
    }

    /**
     * Rebuilds the whole widget for one id: list adapter, header title, click handlers, empty view
     * and scroll position.
     */
    private fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        // SetRemoteAdapter on the collection view
        // Construct the RemoteViews object.  It takes the package name (in our case, it's our
        // package, but it needs this because on the other side it's the widget host inflating
        // the layout from our package).
        val serviceIntent = WidgetConfigUtils.createServiceIntent(context, MatchesWidgetService::class.java, appWidgetId)

        // The package name lets the widget host inflate this layout from the app's package.
        val remoteViews = RemoteViews(
            context.packageName,
            R.layout.widget_matches
        )

        // The service intent comes from WidgetConfigUtils and carries appWidgetId, so each widget
        // gets its own factory data.
        remoteViews.setRemoteAdapter(R.id.list_view_matches_widget_body, serviceIntent)

        val teamName: String = getConfiguredTeam(context, appWidgetId)
        Log.w("Matches Widget", "matches widget - provider update title for $teamName")
        // Set the header title
        val headerTitle = context.resources.getString(R.string.matches_widget_header_title)

        // Set the header title to open the app
        setUpHeaderIntent(remoteViews, context, appWidgetId)
        // The title is the header string followed by the team name; with no saved name it ends
        // with a trailing space.
        remoteViews.setTextViewText(R.id.tv_widget_matches_title, "$headerTitle $teamName")

        // set the update button
        remoteViews.setOnClickPendingIntent(
            R.id.iv_widget_matches_header_update,
            WidgetConfigUtils.getRefreshPendingIntent(
                context,
                REFRESH_ACTION,
                MatchesWidgetProvider::class.java,
                appWidgetId
            )
        )

        // Set button for the configuration
        remoteViews.setOnClickPendingIntent(
            R.id.iv_widget_matches_header_config,
            WidgetConfigUtils.getReconfigPendingIntent(
                context,
                RECONFIG_ACTION,
                MatchesWidgetProvider::class.java,
                appWidgetId
            )
        )

        // Set the empty view to be displayed if the collection is empty. It must be a sibling
        // view of the collection view.
        remoteViews.setEmptyView(R.id.list_view_matches_widget_body, R.id.ll_matches_empty_view_container)

        // Scroll the list to position 6
        remoteViews.setScrollPosition(R.id.list_view_matches_widget_body, 6)

        // Set the pending intent template to open the app
        remoteViews.setPendingIntentTemplate(
            R.id.list_view_matches_widget_body,
            WidgetConfigUtils.createOpenAppPendingIntent(
                context,
                OPEN_APP_ACTION,
                MatchesWidgetProvider::class.java,
                appWidgetId
            )
        )
        // Pushing the views first and then notifying makes the freshly attached adapter reload its
        // rows.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view_matches_widget_body)
    }

    private fun getConfiguredTeam(context: Context, appWidgetId: Int): String {
        val mySharedPreferences = context.getSharedPreferences(MATCHES_SHARED_PREFS, Context.MODE_PRIVATE)
        // getString returns the "" default for a missing key, so the "Niederbayern" fallback
        // applies only when a null was stored.
        return mySharedPreferences.getString(KEY_TEAM_NAME + appWidgetId, "") ?: WidgetConstants.defaultTeamName
    }

    /**
     * Maps the minimum width in dp to a size category, e.g. 144 is small, 200 is medium and 250 or
     * more is large.
     */
    private fun setWidgetSize(
        context: Context,
        appWidgetId: Int,
        appWidgetOptions: Bundle
    ) {
        // Determine the widget size
        val minWidth = appWidgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        val mySharedPreferences: SharedPreferences =
            context.getSharedPreferences(MATCHES_SHARED_PREFS, Context.MODE_PRIVATE)
        val mySharedEditor = mySharedPreferences.edit()
        // Every int falls into exactly one branch; the middle check 145 <= minWidth always holds
        // once the first test fails.
        if (minWidth <= WidgetConstants.WIDTH_BOX_2) {
            mySharedEditor.putInt(KEY_WIDGET_IS_SIZE_SMALL + appWidgetId, WIDGET_SIZE_SMALL)
        } else if (145 <= minWidth && minWidth < 250) {
            mySharedEditor.putInt(KEY_WIDGET_IS_SIZE_SMALL + appWidgetId, WIDGET_SIZE_MEDIUM)
        } else {
            mySharedEditor.putInt(KEY_WIDGET_IS_SIZE_SMALL + appWidgetId, WIDGET_SIZE_LARGE)
        }
        // apply writes the value in the background, so a read straight after may race it.
        mySharedEditor.apply()
    }

    /**
     * Sets up the header intent for the given RemoteViews.
     * This method sets the pending intent for the header to open the app.
     *
     * @param remoteViews The RemoteViews object to which the pending intent will be set.
     * @param context The context in which the app is running.
     * @param appWidgetId The ID of the app widget.
     */
    private fun setUpHeaderIntent(
        remoteViews: RemoteViews,
        context: Context,
        appWidgetId: Int
    ) {
        remoteViews.setOnClickPendingIntent(
            R.id.rl_matches_widget_header,
            WidgetConfigUtils.createOpenAppFromHeaderPendingIntent(
                context,
                OPEN_APP_ACTION,
                MatchesWidgetProvider::class.java,
                appWidgetId
            )
        )
    }

    /**
     * Returns an intent to open the reconfiguration activity for the widget.
     *
     * @param context The context in which the widget is running.
     * @param appWidgetId The ID of the app widget.
     * @return The intent to open the reconfiguration activity.
     */
    private fun getReconfigIntent(context: Context, appWidgetId: Int): Intent {
        val myIntent = Intent(context, MatchesConfigActivity::class.java)
        myIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP reuses an
        // existing config screen.
        myIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        return myIntent
    }

    /**
     * Returns an intent to open the app with a specific view URL.
     *
     * @param context The context in which the app is running.
     * @param viewUrl The URL of the view to open.
     * @return The intent to open the app with the specified view URL.
     */
    private fun getOpenAppWithMatchUrlIntent(
        context: Context,
        viewUrl: String?,
    ): Intent {
        val myIntent = Intent(context, MainActivity::class.java)
        // A null viewUrl is still put as the extra, so MainActivity gets a null URL item.
        myIntent.putExtra(EXTRA_RELATIVE_URL_ITEM, viewUrl)
        myIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        return myIntent
    }

    override fun onEnabled(context: Context) {}

    override fun onDisabled(context: Context) {}

    companion object {
        // Define the actions for the widget
        const val EXTRA_RELATIVE_URL_ITEM = "fenrevia.fupa.widgets.matches.EXTRA_URL_ITEM"
        /**
         * These strings must match what WidgetConfigUtils puts into the pending intents, or
         * onReceive never reaches these branches.
         */
        const val OPEN_APP_ACTION = "fenrevia.fupa.widgets.matches.OPEN_APP_ACTION"
        const val REFRESH_ACTION = "fenrevia.fupa.widgets.matches.REFRESH"
        const val RECONFIG_ACTION = "fenrevia.fupa.widgets.matches.RECONFIG"

        // Define the widget sizes
        const val WIDGET_SIZE_SMALL = 1
        /**
         * Stored per widget under KEY_WIDGET_IS_SIZE_SMALL plus the widget id; the factory reads
         * the value from there.
         */
        const val WIDGET_SIZE_MEDIUM = 2
        const val WIDGET_SIZE_LARGE = 3
    }
}
