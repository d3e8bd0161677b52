/*
 * Checks the news widget for Passau as the launcher shows it. The widget is configured while the
 * test instance is built, and one list factory made then is loaded repeatedly. The tests cover the
 * title and three news rows with a loaded or fallback teaser image, the single small item at
 * narrow width, and the intents that header and row taps start. They also check that the list
 * survives a reload without network.
 */
package fenrevia.fupa.widgets.news

import android.appwidget.AppWidgetManager
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import fenrevia.fupa.Host
import fenrevia.fupa.R
import fenrevia.fupa.main.MainActivity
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

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidgetHostShadow::class])
class NewsWidgetTest {
    /**
     * Configuring in the initializer means every test starts with a widget already set to region
     * Niederbayern and district Passau.
     */
    private val widgetId = WidgetHost.add(NewsWidgetProvider::class.java, R.layout.widget_news).also { id ->
        val activity = WidgetHost.configure(NewsWidgetConfigActivity::class.java, id)
        WidgetHost.chooseAll(activity, "Niederbayern", "Passau")
    }
    /**
     * The factory is created once per instance and reused, so later loads show how the same
     * factory reacts to new options or a lost network.
     */
    private val factory = WidgetHost.factory(NewsWidgetService::class.java, widgetId)

    private fun title(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
    private fun nextStarted() = shadowOf(WidgetHost.context as android.app.Application).nextStartedActivity

    @Test
    fun theWidgetShowsTheDistrictsNewsWithTheirImages() {
        WidgetHost.broadcast(NewsWidgetProvider::class.java, AppWidgetManager.ACTION_APPWIDGET_UPDATE, widgetId)
        assertEquals("News Passau", title(WidgetHost.view(widgetId), R.id.tv_widget_news_title))

        val rows = WidgetHost.load(factory)
        assertEquals(listOf("Derbysieg für Passau", "Hutthurm holt neuen Trainer", "Vorschau auf den Spieltag"),
            rows.map { title(it, R.id.tv_news_widget_news_title) })
        assertTrue(rows[0].findViewById<ImageView>(R.id.iv_news_widget_news_teaser).drawable is BitmapDrawable)
        // The third article's teaser is expected to come from the notification_icon_small_player
        // resource instead of a loaded bitmap.
        assertEquals(R.drawable.notification_icon_small_player,
            shadowOf(rows[2].findViewById<ImageView>(R.id.iv_news_widget_news_teaser).drawable).createdFromResId)
    }

    @Test
    fun atMost144dpTheWidgetShowsOneSmallItemAndKeepsItsHeader() {
        WidgetHost.resize(NewsWidgetProvider::class.java, widgetId, 144)
        val rows = WidgetHost.load(factory)
        // At a minimum width of 144 dp only the first article is shown, in the small item layout,
        // while the header keeps its title and configuration button.
        assertEquals(listOf("Derbysieg für Passau"), rows.map { title(it, R.id.tv_news_widget_small_news_title) })
        val view = WidgetHost.view(widgetId)
        assertEquals("News Passau", title(view, R.id.tv_widget_news_title))
        assertTrue(view.findViewById<View>(R.id.iv_widget_news_header_config).hasOnClickListeners())

        WidgetHost.resize(NewsWidgetProvider::class.java, widgetId, 250)
        // Widening to 250 dp on the same factory brings back all three articles.
        assertEquals(3, WidgetHost.load(factory).size)
    }

    @Test
    fun tapsRefreshReconfigureAndOpenTheAppOnTheirPages() {
        val rows = WidgetHost.load(factory)
        // Configuration has already reported a data change, so the record is emptied and only the
        // refresh tap can add this widget's id.
        WidgetHost.shadow.dataChanged.clear()
        WidgetHost.click(widgetId, R.id.iv_widget_news_header_update)
        assertTrue(WidgetHost.shadow.dataChanged.contains(widgetId))

        WidgetHost.click(widgetId, R.id.iv_widget_news_header_config)
        val config = nextStarted()
        assertEquals(NewsWidgetConfigActivity::class.java.name, config.component!!.className)
        assertEquals(widgetId, config.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))

        WidgetHost.click(widgetId, R.id.rl_news_widget_header)
        val header = nextStarted()
        assertEquals(MainActivity::class.java.name, header.component!!.className)
        // The header intent is handed to a new main activity, which is expected to load the
        // district's region page in its web view.
        assertEquals("https://www.kickoff.example/region/passau",
            shadowOf(Host.startMain(header).get().findViewById<android.webkit.WebView>(R.id.web_view_fupa)).lastLoadedUrl)

        WidgetHost.clickRow(widgetId, R.id.list_view_widget_body, rows[1])
        assertEquals("/news/hutthurm-holt-trainer", nextStarted().getStringExtra(NewsWidgetProvider.EXTRA_RELATIVE_URL_ITEM))
    }

    @Test
    fun anOfflineRefreshKeepsTheList() {
        WidgetHost.load(factory)
        val connectivity = shadowOf(WidgetHost.context.getSystemService(android.net.ConnectivityManager::class.java))
        connectivity.clearAllNetworks()
        assertEquals(3, WidgetHost.load(factory).size)
    }
}
