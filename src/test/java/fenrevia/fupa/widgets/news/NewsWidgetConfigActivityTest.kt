package fenrevia.fupa.widgets.news

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fenrevia.fupa.Host
import fenrevia.fupa.R
import fenrevia.fupa.stub.ApiServerStub
import fenrevia.fupa.widgets.news.configuration.NewsWidgetConfigActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.content.Intent

@RunWith(RobolectricTestRunner::class)
class NewsWidgetConfigActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun withoutARegionTheRegionThenDistrictChosenSetUpTheWidget() {
        ApiServerStub.start()
        Host.newProcess()
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val widgetId = shadowOf(appWidgetManager).createWidget(NewsWidgetProvider::class.java, R.layout.widget_news)
        val activity = Robolectric.buildActivity(NewsWidgetConfigActivity::class.java,
            Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get()
        val list = { activity.findViewById<RecyclerView>(R.id.rv_config_list) }
        Host.idleUntil { list().childCount > 0 }
        println("rows: " + (0 until list().childCount).map { (list().getChildAt(it) as TextView).text })
        list().getChildAt(0).performClick()
        Host.idleUntil { list().childCount > 0 && (list().getChildAt(0) as TextView).text == "Passau" }
        println("rows: " + (0 until list().childCount).map { (list().getChildAt(it) as TextView).text })
        list().getChildAt(0).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val view = shadowOf(appWidgetManager).getViewFor(widgetId)
        assertEquals("News Passau", view.findViewById<TextView>(R.id.tv_widget_news_title).text)
    }
}
