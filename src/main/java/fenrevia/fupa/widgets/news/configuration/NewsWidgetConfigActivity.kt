/*
 * Shows the news widget's setup screen and saves the chosen region and district in private shared
 * preferences, with each key suffixed by the widget id so every widget instance keeps its own
 * settings. Fragments call getRegion and getDistrict to read the saved choices, storeRegion to
 * save a region, and confirmConfiguration once a district is picked. Reads are cached in fields
 * after the first successful load from preferences. Confirming either refreshes an existing
 * widget's title and list or builds its full layout with the list adapter and header buttons. It
 * then returns RESULT_OK to the widget host.
 */
package fenrevia.fupa.widgets.news.configuration

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.widget.ProgressBar
import android.widget.RemoteViews

import com.google.firebase.analytics.FirebaseAnalytics

import fenrevia.fupa.R
import fenrevia.fupa.model.entities.RemoteDistrict
import fenrevia.fupa.model.entities.RemoteRegion
import fenrevia.fupa.util.FirebaseLoggingUtil
import fenrevia.fupa.widgets.base.BaseActivity
import fenrevia.fupa.widgets.news.NewsWidgetProvider
import fenrevia.fupa.widgets.news.NewsWidgetService
import fenrevia.fupa.widgets.news.configuration.dashboard.overview.NewsConfigItem
import fenrevia.fupa.widgets.news.configuration.dashboard.overview.NewsConfigType
import fenrevia.fupa.widgets.utils.WidgetConfigUtils

class NewsWidgetConfigActivity : BaseActivity() {

    /**
     * Defaults to 0 and is replaced by the id from the launch intent; it is appended to each
     * preference key, so widget 7 stores its district under KEY_DISTRICT_SLUG followed by "7".
     */
    private var appWidgetId = 0
    private var prefs: SharedPreferences? = null
    /**
     * Caches filled by readDistrict and readRegion; while null, the getters fall back to
     * preferences.
     */
    private var districtItem : NewsConfigItem? = null
    private var regionItem : NewsConfigItem? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_news_widget_config)
        setSupportActionBar(findViewById(R.id.toolbar_config_activity))

        val extras = intent.extras
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }
        // A canceled result is set before anything else, so if the user leaves without confirming,
        // the host treats the setup as abandoned and does not add the widget.
        setIntentResult(Activity.RESULT_CANCELED, appWidgetId)
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        }
        // Set after the id check; storeRegion and setConfiguration dereference it with !!, so they
        // depend on onCreate having run.
        prefs = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE)
    }

    fun showLoadingIndicator() {
        val pb = findViewById<ProgressBar>(R.id.pb_news_widget_loading_indicator)
        showLoadingIndicator(pb)
    }

    fun hideLoadingIndicator() {
        val pb = findViewById<ProgressBar>(R.id.pb_news_widget_loading_indicator)
        hideLoadingIndicator(pb)
    }

    fun getRegion(): NewsConfigItem? {
        return if(regionItem != null) regionItem else readRegion()
    }

    fun getDistrict(): NewsConfigItem? {
        return if(districtItem != null) districtItem else readDistrict()
    }

    /**
     * Needs both name and slug for this widget id; if either is missing it returns null and caches
     * nothing, so a later call reads preferences again.
     */
    private fun readRegion() : NewsConfigItem? {

        if(prefs != null) {
            val regionName = prefs!!.getString(KEY_REGION_NAME + appWidgetId, null)
            regionName ?: return null

            val regionSlug = prefs!!.getString(KEY_REGION_SLUG + appWidgetId, null)
            regionSlug ?: return null

            regionItem = NewsConfigItem(
                getString(R.string.widget_config_label_region),
                regionName,
                regionSlug,
                NewsConfigType.REGION
            )
        }
        // When prefs is null, this returns whatever is already cached, which may be null.
        return regionItem
    }

    /**
     * Same rules as readRegion, using the district keys and label.
     */
    private fun readDistrict() : NewsConfigItem? {

        if(prefs != null) {
                val districtName = prefs!!.getString(KEY_DISTRICT_NAME + appWidgetId, null)
                districtName ?: return null

                val districtSlug = prefs!!.getString(KEY_DISTRICT_SLUG + appWidgetId, null)
                districtSlug ?: return null

                districtItem = NewsConfigItem(
                    getString(R.string.widget_config_label_district),
                    districtName,
                    districtSlug,
                    NewsConfigType.DISTRICT
                )
        }
        return districtItem
    }

    /**
     * apply() writes asynchronously; the slug and name are both stored under keys suffixed with
     * this widget's id.
     */
    fun storeRegion (region : RemoteRegion) {
        val editor = prefs!!.edit()
        editor.putString(KEY_REGION_SLUG + appWidgetId, region.slug)
        editor.putString(KEY_REGION_NAME + appWidgetId, region.name)
        editor.apply()
    }

    /**
     * The branch depends on whether a district was already saved for this id, and it is checked
     * before setConfiguration overwrites it. A saved district means the widget already exists and
     * is being reconfigured.
     */
    fun confirmConfiguration (district : RemoteDistrict) {

        val context : Context = this@NewsWidgetConfigActivity
        val widgetManger = AppWidgetManager.getInstance(context)

        // An already configured widget only gets its header and data refreshed
        if(this.getDistrict() != null) {
            val views = RemoteViews(packageName, R.layout.widget_news)
            val headerTitle = resources.getString(R.string.news_widget_header_title) + " " + district.name
            views.setTextViewText(R.id.tv_widget_news_title, headerTitle)

            // Makes the list's remote views factory reload its items for the new district.
            widgetManger.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view_widget_body)
            // Only the title changes, so it is merged into the widget's views.
            widgetManger.partiallyUpdateAppWidget(appWidgetId, views)

            // Both branches save the district and return RESULT_OK with the widget id, replacing
            // the canceled result from onCreate.
            setConfiguration(district)
            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            setResult(Activity.RESULT_OK, resultValue)
            finish()
        } else {

            // First-time setup: the whole layout must be built, because the widget has no adapter
            // or click handlers yet.
            this.logAddEventToFirebase(district.slug)
            this.setConfiguration(district)
            Log.w("TABLEWIDGET", "tablewidget - confirmConfiguration create service intent for district: "+ district.name)

            // Binds the list view to NewsWidgetService, which supplies the rows for this widget
            // id.
            val serviceIntent = WidgetConfigUtils.createServiceIntent(context, NewsWidgetService::class.java, appWidgetId)
            val views = RemoteViews(packageName, R.layout.widget_news)
            views.setRemoteAdapter(R.id.list_view_widget_body, serviceIntent)

            val headerTitle = resources.getString(R.string.news_widget_header_title) + " " + district.name
            views.setTextViewText(R.id.tv_widget_news_title, headerTitle)

            // The header's refresh and config icons send broadcasts to NewsWidgetProvider, each
            // tagged with this widget id.
            val refreshIntent = WidgetConfigUtils.getRefreshPendingIntent(context, NewsWidgetProvider.REFRESH_ACTION, NewsWidgetProvider::class.java, appWidgetId)
            views.setOnClickPendingIntent(R.id.iv_widget_news_header_update, refreshIntent)

            val configIntent = WidgetConfigUtils.getReconfigPendingIntent(context, NewsWidgetProvider.RECONFIG_ACTION, NewsWidgetProvider::class.java, appWidgetId)
            views.setOnClickPendingIntent(R.id.iv_widget_news_header_config, configIntent)

            // A full update, unlike the partial update above, replaces every view in the widget.
            widgetManger.updateAppWidget(appWidgetId, views)

            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            setResult(Activity.RESULT_OK, resultValue)
            finish()
        }
    }

    private fun setConfiguration(district: RemoteDistrict) {
        val editor = prefs!!.edit()
        editor.putString(KEY_DISTRICT_SLUG + appWidgetId, district.slug)
        editor.putString(KEY_DISTRICT_NAME + appWidgetId, district.name)
        editor.apply()
    }

    /**
     * Any exception from analytics is caught and only logged, so a logging failure cannot stop the
     * configuration from completing.
     */
    private fun logAddEventToFirebase(districtSlug: String) {
        try{
            val eventParams : Bundle = FirebaseLoggingUtil.Widget.getAddLoggingParams(FirebaseLoggingUtil.Widget.EVENT_PARAM_WIDGET_TYPE_NEWS, districtSlug)
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseLoggingUtil.Widget.EVENT_WIDGET_ADDED, eventParams)
        } catch (e:Exception){
            Log.w("NewsWidgetConfig", "error logging to firebase")
        }
    }

    /**
     * The key strings are prefixes; callers always concatenate appWidgetId to them.
     */
    companion object {
        val SHARED_PREFS = "fenrevia.fupa.widgets.TableWidget"
        val KEY_DISTRICT_SLUG = "fenrevia.fupa.widgets.news.district.slug"
        val KEY_DISTRICT_NAME = "fenrevia.fupa.widgets.news.district.name"
        val KEY_REGION_SLUG = "fenrevia.fupa.widgets.news.region.slug"
        val KEY_REGION_NAME = "fenrevia.fupa.widgets.news.region.name"
        val KEY_WIDGET_IS_SIZE_SMALL = "fenrevia.fupa.widgets.news.small"
    }
}
