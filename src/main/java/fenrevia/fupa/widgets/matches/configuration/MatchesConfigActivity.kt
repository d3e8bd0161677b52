/*
 * Runs the setup screen for a matches home-screen widget. It reads the widget id from the
 * launching intent and keeps region, district, competition and team choices in one private
 * SharedPreferences file, under keys that end with that id. The getters return a cached item or
 * rebuild it from preferences, caching it when both name and slug exist. confirmConfiguration
 * saves the team, then either partly refreshes an existing widget or builds its full RemoteViews,
 * and returns RESULT_OK with the id before finishing. onCreate must run first, because it sets
 * both prefs and appWidgetId.
 */
package fenrevia.fupa.widgets.matches.configuration

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.widget.RemoteViews

import com.google.firebase.analytics.FirebaseAnalytics

import fenrevia.fupa.R
import fenrevia.fupa.model.entities.RemoteCompetition
import fenrevia.fupa.model.entities.RemoteDistrict
import fenrevia.fupa.model.entities.RemoteRegion
import fenrevia.fupa.model.entities.RemoteTeam
import fenrevia.fupa.util.FirebaseLoggingUtil
import fenrevia.fupa.widgets.base.BaseActivity
import fenrevia.fupa.widgets.matches.MatchesWidgetProvider
import fenrevia.fupa.widgets.matches.MatchesWidgetService
import fenrevia.fupa.widgets.matches.configuration.dashboard.MatchesConfigItem
import fenrevia.fupa.widgets.matches.configuration.dashboard.MatchesConfigType
import fenrevia.fupa.widgets.utils.WidgetConfigUtils

class MatchesConfigActivity : BaseActivity() {

    /**
     * These caches start null and only the read methods fill them. The store methods write
     * preferences but leave the caches alone, so after storeRegion an already cached regionItem
     * keeps returning its older value.
     */
    private var regionItem: MatchesConfigItem? = null
    private var districtItem: MatchesConfigItem? = null
    private var competitionItem: MatchesConfigItem? = null
    private var teamItem: MatchesConfigItem? = null

	/**
	 * Stays 0 when the intent has no extras, otherwise falls back to INVALID_APPWIDGET_ID. Keys
	 * are built by string concatenation, so for id 42 the team slug is stored under KEY_TEAM_SLUG
	 * followed by "42".
	 */
	private var appWidgetId: Int = 0
    /**
     * Null until onCreate. The store methods and setConfiguration dereference it with !! and throw
     * if it is still null, while the read methods just return null through prefs?.let.
     */
    private var prefs: SharedPreferences? = null

    // Preference keys are stored with the widget id appended
    companion object {
        val MATCHES_SHARED_PREFS = "fenrevia.fupa.widgets.MatchdayWidget.Team"
        val KEY_REGION_SLUG = "fenrevia.fupa.widgets.matches.region.slug"
        val KEY_REGION_NAME = "fenrevia.fupa.widgets.matches.region.name"
        val KEY_DISTRICT_SLUG = "fenrevia.fupa.widgets.matches.district.slug"
        val KEY_DISTRICT_NAME = "fenrevia.fupa.widgets.matches.district.name"
        val KEY_COMPETITION_SLUG = "fenrevia.fupa.widgets.matches.competition.slug"
        val KEY_COMPETITION_NAME = "fenrevia.fupa.widgets.matches.competition.name"
        val KEY_TEAM_SLUG = "fenrevia.fupa.widgets.matches.team.slug"
        val KEY_TEAM_NAME = "fenrevia.fupa.widgets.matches.teamname"
        val KEY_WIDGET_IS_SIZE_SMALL = "fenrevia.fupa.widgets.matchday.team.small"
    }

	override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_matches_widget_config)
        setSupportActionBar(findViewById(R.id.toolbar_matchday_config_activity))

        intent.extras?.let {
            appWidgetId = it.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID)
        }

        // A cancelled status is given to setIntentResult before any selection. In this class, only
        // confirmConfiguration sets RESULT_OK.
        setIntentResult(Activity.RESULT_CANCELED, appWidgetId)
        prefs = getSharedPreferences(MATCHES_SHARED_PREFS, Activity.MODE_PRIVATE)
	}

	/**
	 * Both indicator helpers look up the same progress bar id and hand it to the BaseActivity
	 * overloads that take a view.
	 */
	fun showLoadingIndicator() = super.showLoadingIndicator(findViewById(R.id.pb_matchday_widget_loading_indicator))

	fun hideLoadingIndicator() = super.hideLoadingIndicator(findViewById(R.id.pb_matchday_widget_loading_indicator))

    /**
     * The in-memory item wins, and preferences are read only while the cache is empty. A missing
     * entry is therefore looked up again on every call until it exists.
     */
    fun getRegion(): MatchesConfigItem? = regionItem ?: readRegion()

    fun getDistrict(): MatchesConfigItem? = districtItem ?: readDistrict()

    fun getCompetition(): MatchesConfigItem? = competitionItem ?: readCompetition()

    fun getTeam(): MatchesConfigItem? = teamItem ?: readTeam()

    /**
     * The return null inside let exits readRegion itself. If either the name or the slug is
     * absent, no item is built and regionItem stays null. The label comes from string resources,
     * while name and slug come from the id-suffixed keys.
     */
    private fun readRegion(): MatchesConfigItem? = prefs?.let {
        val name = it.getString(KEY_REGION_NAME + appWidgetId, null) ?: return null
        val slug = it.getString(KEY_REGION_SLUG + appWidgetId, null) ?: return null

        return MatchesConfigItem(getString(R.string.widget_config_label_region), name, slug,
                MatchesConfigType.REGION).apply { regionItem = this }
    }

    private fun readDistrict(): MatchesConfigItem? = prefs?.let {
        val name = it.getString(KEY_DISTRICT_NAME + appWidgetId, null) ?: return null
        val slug = it.getString(KEY_DISTRICT_SLUG + appWidgetId, null) ?: return null

        return MatchesConfigItem(getString(R.string.widget_config_label_district), name, slug,
                MatchesConfigType.DISTRICT).apply { districtItem = this }
    }

    private fun readCompetition(): MatchesConfigItem? = prefs?.let {
        val name = it.getString(KEY_COMPETITION_NAME + appWidgetId, null) ?: return null
        val slug = it.getString(KEY_COMPETITION_SLUG + appWidgetId, null) ?: return null

        return MatchesConfigItem(getString(R.string.widget_config_label_competition), name, slug,
                MatchesConfigType.COMPETITION).apply { competitionItem = this }
    }

    private fun readTeam(): MatchesConfigItem? = prefs?.let {
        val name = it.getString(KEY_TEAM_NAME + appWidgetId, null) ?: return null
        val slug = it.getString(KEY_TEAM_SLUG + appWidgetId, null) ?: return null

        return MatchesConfigItem(getString(R.string.widget_config_label_team), name, slug,
                MatchesConfigType.TEAM).apply { teamItem = this }
    }

    /**
     * Writes slug and name under the same id-suffixed keys that readRegion uses. apply commits in
     * the background, so an immediate read still sees the edit in memory.
     */
    fun storeRegion(region: RemoteRegion) {
        val editor = prefs!!.edit()
        editor.putString(KEY_REGION_SLUG + appWidgetId, region.slug)
        editor.putString(KEY_REGION_NAME + appWidgetId, region.name)
        editor.apply()
    }

    fun storeDistrict(district: RemoteDistrict) {
        val editor = prefs!!.edit()
        editor.putString(KEY_DISTRICT_SLUG + appWidgetId, district.slug)
        editor.putString(KEY_DISTRICT_NAME + appWidgetId, district.name)
        editor.apply()
    }

    fun storeCompetition(competition: RemoteCompetition) {
        val editor = prefs!!.edit()
        editor.putString(KEY_COMPETITION_SLUG + appWidgetId, competition.slug)
        editor.putString(KEY_COMPETITION_NAME + appWidgetId, competition.name)
        editor.apply()
    }

    /**
     * getTeam runs before setConfiguration, so the branch checks whether a team was stored for
     * this id before this call. A stored team means reconfiguring an existing widget, and none
     * means first setup.
     */
    fun confirmConfiguration(team: RemoteTeam) {
        if (getTeam() != null) {
            setConfiguration(team)

            val appWidgetManager = AppWidgetManager.getInstance(this)
            val remoteViews = RemoteViews(
                    packageName,
                    R.layout.widget_matches
            )
            val widgetText = resources.getString(R.string.matches_widget_header_title)
            remoteViews.setTextViewText(R.id.tv_widget_matches_title, widgetText + " " + team.getFullName())
            // The list is told to reload its data, and partiallyUpdateAppWidget merges only the
            // new title into the current views. The adapter and click intents from first setup
            // stay in place.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view_matches_widget_body)
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews)

        } else {
            // The analytics event is sent only in the first-setup branch, not on reconfiguration.
            logAddEventToFirebase(team.slug)
            setConfiguration(team)

            val context = this@MatchesConfigActivity
            val appWidgetManager = AppWidgetManager.getInstance(context)

            // The service intent carries this widget id, and setRemoteAdapter uses it to bind the
            // list view to MatchesWidgetService.
            val intent = WidgetConfigUtils.createServiceIntent(this, MatchesWidgetService::class.java, appWidgetId)
            val remoteViews = RemoteViews(packageName, R.layout.widget_matches)
            remoteViews.setRemoteAdapter(R.id.list_view_matches_widget_body, intent)
            remoteViews.setScrollPosition(R.id.list_view_matches_widget_body, 6)

            val widgetText = resources.getString(R.string.matches_widget_header_title)
            remoteViews.setTextViewText(R.id.tv_widget_matches_title, widgetText + " " + team.getFullName())

            // The refresh and reconfigure header icons each get a PendingIntent aimed at
            // MatchesWidgetProvider, with its own action and this widget id.
            val refreshPendingIntent = WidgetConfigUtils.getRefreshPendingIntent(context,
                    MatchesWidgetProvider.REFRESH_ACTION,
                    MatchesWidgetProvider::class.java,
                    appWidgetId)
            remoteViews.setOnClickPendingIntent(R.id.iv_widget_matches_header_update, refreshPendingIntent)

            val reconfigPendingIntent = WidgetConfigUtils.getReconfigPendingIntent(context,
                    MatchesWidgetProvider.RECONFIG_ACTION,
                    MatchesWidgetProvider::class.java,
                    appWidgetId)
            remoteViews.setOnClickPendingIntent(R.id.iv_widget_matches_header_config, reconfigPendingIntent)

            // Unlike the partial update above, this replaces the widget's whole view hierarchy for
            // this id.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        }

        Log.w("MatchConfigActicity", "Configuration set, now finishing")
        // The result intent returns the same id that onCreate read, and finish closes the screen
        // once it is set.
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(RESULT_OK, resultValue)
        finish()
    }

    /**
     * The slug comes from the nested team object, so a null remoteTeam.team throws at the !!. The
     * stored name is getFullName(), the same text shown in the widget header.
     */
    private fun setConfiguration(remoteTeam: RemoteTeam) {
        Log.w("MatchConfigActicity", "team is ${remoteTeam.team}")
        Log.w("MatchConfigActicity", "whole team is ${remoteTeam}")

        val editor = prefs!!.edit()
        editor.putString(KEY_TEAM_SLUG + appWidgetId, remoteTeam.team!!.slug)
        editor.putString(KEY_TEAM_NAME + appWidgetId, remoteTeam.getFullName())
        editor.apply()
    }

    private fun logAddEventToFirebase(slug: String) {
        // Any exception from analytics is caught and only logged, so confirmation still saves the
        // team and finishes.
        try {
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseLoggingUtil.Widget.EVENT_WIDGET_ADDED,
                    FirebaseLoggingUtil.Widget.getAddLoggingParams(FirebaseLoggingUtil.Widget.EVENT_PARAM_WIDGET_TYPE_MATCH_PLAN, slug)
            )
        } catch (e: Exception) {
            Log.w("NewsWidgetConfig", "error logging to firebase")
        }
    }
}
