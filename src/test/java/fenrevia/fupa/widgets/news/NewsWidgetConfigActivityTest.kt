/*
 * Runs the news widget's configuration screen for a fresh widget. A new setup lists the regions
 * and then a region's districts, and choosing a district finishes the screen. The tests check the
 * stored district slug and the widget title, a dashboard built from values written into shared
 * preferences beforehand, case-insensitive region search, and the toast shown when the API cannot
 * be reached.
 */
package fenrevia.fupa.widgets.news

import android.app.Activity
import android.content.Context
import android.widget.SearchView
import android.widget.TextView
import fenrevia.fupa.Host
import fenrevia.fupa.R
import fenrevia.fupa.stub.ApiServerStub
import fenrevia.fupa.widgets.WidgetHost
import fenrevia.fupa.widgets.WidgetHostShadow
import fenrevia.fupa.widgets.news.configuration.NewsWidgetConfigActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidgetHostShadow::class])
class NewsWidgetConfigActivityTest {
    private val widgetId = WidgetHost.add(NewsWidgetProvider::class.java, R.layout.widget_news)

    private fun prefs() = WidgetHost.context.getSharedPreferences(NewsWidgetConfigActivity.SHARED_PREFS, Context.MODE_PRIVATE)

    @Test
    fun withoutARegionTheChosenRegionAndDistrictSetUpTheWidget() {
        val activity = WidgetHost.configure(NewsWidgetConfigActivity::class.java, widgetId)
        // With nothing stored, the screen opens on the region list.
        assertEquals(listOf("Niederbayern", "Oberbayern", "Schwaben"), WidgetHost.rows(activity))
        WidgetHost.chooseAll(activity, "Niederbayern", "Passau")

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // appWidgetId is the value of AppWidgetManager.EXTRA_APPWIDGET_ID, so the result names the
        // configured widget.
        assertEquals(widgetId, shadowOf(activity).resultIntent.getIntExtra("appWidgetId", 0))
        assertEquals("passau", prefs().getString(NewsWidgetConfigActivity.KEY_DISTRICT_SLUG + widgetId, null))
        assertEquals("News Passau", WidgetHost.view(widgetId).findViewById<TextView>(R.id.tv_widget_news_title).text)
    }

    @Test
    fun theDashboardListsTheStoredChoicesAndOpensTheirPickers() {
        // commit writes synchronously, so the values are stored before the screen that reads them
        // is created.
        prefs().edit().putString(NewsWidgetConfigActivity.KEY_REGION_SLUG + widgetId, "oberbayern")
            .putString(NewsWidgetConfigActivity.KEY_REGION_NAME + widgetId, "Oberbayern").commit()
        val regionOnly = WidgetHost.configure(NewsWidgetConfigActivity::class.java, widgetId)
        // A region alone gives a single dashboard row; a district row appears only once its slug
        // and name are stored as well.
        assertEquals(listOf("Region Oberbayern"), WidgetHost.rows(regionOnly, R.id.rv_config_dashboard))

        prefs().edit().putString(NewsWidgetConfigActivity.KEY_DISTRICT_SLUG + widgetId, "muenchen")
            .putString(NewsWidgetConfigActivity.KEY_DISTRICT_NAME + widgetId, "München").commit()
        val activity = WidgetHost.configure(NewsWidgetConfigActivity::class.java, widgetId)
        assertEquals(listOf("Region Oberbayern", "Kreis München"), WidgetHost.rows(activity, R.id.rv_config_dashboard))
        WidgetHost.choose(activity, "Kreis München", R.id.rv_config_dashboard)
        // The district picker opened from the dashboard lists the districts of the stored region
        // oberbayern, which makes Zugspitze choosable.
        assertEquals(listOf("München", "Zugspitze"), WidgetHost.rows(activity))

        WidgetHost.choose(activity, "Zugspitze")
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val view = WidgetHost.view(widgetId)
        assertEquals("News Zugspitze", view.findViewById<TextView>(R.id.tv_widget_news_title).text)
        assertTrue(view.findViewById<android.view.View>(R.id.iv_widget_news_header_update).hasOnClickListeners())
        assertTrue(WidgetHost.shadow.dataChanged.contains(widgetId))
    }

    @Test
    fun theRegionSearchFiltersAndAServerErrorIsShown() {
        val activity = WidgetHost.configure(NewsWidgetConfigActivity::class.java, widgetId)
        // This waits for the full list first, so the query filters loaded rows and not an empty
        // list.
        WidgetHost.rows(activity)
        activity.findViewById<SearchView>(R.id.sv_news_widget_config_search).setQuery("BAYERN", false)
        // BAYERN in capitals matches Niederbayern and Oberbayern but not Schwaben, so the filter
        // ignores case.
        assertEquals(listOf("Niederbayern", "Oberbayern"), WidgetHost.rows(activity) { it.size == 2 })

        // stop shuts the HTTPS server down at once, so the new screen's requests fail. finally
        // restarts it because ApiServerStub is one object shared by later tests in the same JVM.
        ApiServerStub.stop()
        try {
            WidgetHost.configure(NewsWidgetConfigActivity::class.java, widgetId)
            Host.idleUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals(activity.getString(R.string.data_loading_failed), ShadowToast.getTextOfLatestToast())
        } finally {
            ApiServerStub.start()
        }
    }
}
