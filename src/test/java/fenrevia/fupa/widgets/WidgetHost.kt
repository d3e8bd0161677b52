package fenrevia.fupa.widgets

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fenrevia.fupa.Host
import fenrevia.fupa.R
import fenrevia.fupa.stub.ApiServerStub
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.util.ReflectionHelpers
import kotlin.concurrent.thread

/**
 * The widget host's part of AppWidgetManager: a partial update is merged into the widget's views,
 * and a data change notice is recorded (the host then reloads the list through the factory).
 */
@Implements(AppWidgetManager::class)
class WidgetHostShadow : ShadowAppWidgetManager() {
    /**
     * Widget ids in the order their notices came. Repeats are kept, so tests clear the list before
     * the step they check.
     */
    val dataChanged = mutableListOf<Int>()

    @Implementation
    fun partiallyUpdateAppWidget(appWidgetId: Int, views: RemoteViews) {
        // The update is reapplied onto the view already shown, so anything the partial update
        // leaves out keeps its value.
        views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId))
    }

    @Implementation
    fun notifyAppWidgetViewDataChanged(appWidgetId: Int, viewId: Int) {
        dataChanged += appWidgetId
    }
}

/** What the launcher does with the app's widgets. Tests using it run with @Config(shadows = [WidgetHostShadow::class]). */
object WidgetHost {
    val context: Context get() = RuntimeEnvironment.getApplication()
    val manager: AppWidgetManager get() = AppWidgetManager.getInstance(context)
    val shadow: WidgetHostShadow get() = Shadow.extract(manager)

    /** Adds a widget to the home screen; its views are replaced whole by each update, as on a device. */
    fun add(provider: Class<out AppWidgetProvider>, layout: Int): Int {
        // start returns at once if the server already runs, so every add may call it.
        ApiServerStub.start()
        Host.newProcess()
        // A full update rebuilds the views. Only partiallyUpdateAppWidget merges into the old
        // ones.
        shadow.alwaysRecreateViewsDuringUpdate = true
        return shadow.createWidget(provider, layout)
    }

    /**
     * The widget id travels as the configure intent's extra, as a launcher sends it.
     */
    fun <T : Activity> configure(activity: Class<T>, widgetId: Int): T = Robolectric.buildActivity(activity,
        Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get()

    /** The texts of the rows that a configuration screen lists, once they satisfy the condition. */
    fun rows(activity: Activity, listId: Int = R.id.rv_config_list, until: (List<String>) -> Boolean = { it.isNotEmpty() }): List<String> {
        // Before layout the list may be absent. It then counts as having no rows, so the default
        // condition keeps waiting.
        val texts = {
            val list = activity.findViewById<RecyclerView>(listId)
            (0 until (list?.childCount ?: 0)).map { row -> rowTexts(list.getChildAt(row)) }
        }
        Host.idleUntil { until(texts()) }
        return texts()
    }

    /** Chooses each entry in turn, one screen after the other. */
    fun chooseAll(activity: Activity, vararg texts: String) = texts.forEach { choose(activity, it) }

    fun choose(activity: Activity, text: String, listId: Int = R.id.rv_config_list) {
        // Waits for the row, then needs a row whose whole text equals the entry. first throws if
        // none does.
        rows(activity, listId) { it.contains(text) }
        val list = activity.findViewById<RecyclerView>(listId)
        (0 until list.childCount).map { list.getChildAt(it) }.first { rowTexts(it) == text }.performClick()
        Host.idle()
    }

    /**
     * A row that is not a TextView must be a ViewGroup. Its direct TextView children are joined by
     * a space, so "Region" and "Niederbayern" give "Region Niederbayern". Texts nested deeper are
     * skipped.
     */
    private fun rowTexts(row: View): String = if (row is TextView) row.text.toString()
        else (0 until (row as android.view.ViewGroup).childCount).mapNotNull { (row.getChildAt(it) as? TextView)?.text }.joinToString(" ")

    fun view(widgetId: Int): View = shadow.getViewFor(widgetId)

    fun click(widgetId: Int, viewId: Int) {
        view(widgetId).findViewById<View>(viewId).performClick()
        Host.idle()
    }

    fun broadcast(provider: Class<out AppWidgetProvider>, action: String, widgetId: Int, extras: Bundle = Bundle()) {
        context.sendBroadcast(Intent(action).setComponent(ComponentName(context, provider))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId).putExtras(extras))
        Host.idle()
    }

    /** Resizes the widget: the host stores the new options and tells the provider. */
    fun resize(provider: Class<out AppWidgetProvider>, widgetId: Int, minWidth: Int) {
        val options = Bundle().apply { putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, minWidth) }
        // The options are stored before the broadcast, so the manager and the broadcast extra hold
        // the same width.
        manager.updateAppWidgetOptions(widgetId, options)
        broadcast(provider, AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED, widgetId,
            Bundle().apply { putBundle(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options) })
    }

    /** The list factory that the widget's service hands the host for this widget. */
    fun factory(service: Class<out RemoteViewsService>, widgetId: Int): RemoteViewsService.RemoteViewsFactory {
        // The same intent builds the service and asks it for the factory, so both carry the widget
        // id.
        val intent = Intent(context, service).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        // onCreate runs once, before any load, as the host calls it.
        return Robolectric.buildService(service, intent).create().get().onGetViewFactory(intent).apply { onCreate() }
    }

    /** Loads the factory's data and returns its rows as the host shows them, as children of a collection. */
    fun load(factory: RemoteViewsService.RemoteViewsFactory): List<View> {
        // Data loading and getViewAt run off the main thread, as they would on a binder thread.
        // join waits for them.
        val rows = onBinderThread {
            factory.onDataSetChanged()
            (0 until factory.count).map { factory.getViewAt(it) }
        }
        // Without the collection child flag, a fill-in click is not kept as the row's fillInIntent
        // tag that clickRow reads.
        return rows.map { it.apply { addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD) }.apply(context, FrameLayout(context)) }
    }

    /** A tap on a list row: the host fills the row's intent into the list's template and sends it. */
    fun clickRow(widgetId: Int, listId: Int, row: View) {
        // The pending intent template set on the list is kept as the list's tag.
        val template = view(widgetId).findViewById<View>(listId).tag as PendingIntent
        val response = row.getTag(com.android.internal.R.id.fillInIntent)
        // mFillIntent is the response's private fill-in intent. send merges it into the template's
        // intent.
        template.send(context, 0, ReflectionHelpers.getField<Intent>(response, "mFillIntent"))
        Host.idle()
    }

    /**
     * runCatching keeps an exception from ending the worker thread unseen. getOrThrow rethrows it
     * on the test thread. result is always set once join returns.
     */
    private fun <T> onBinderThread(block: () -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }
}
