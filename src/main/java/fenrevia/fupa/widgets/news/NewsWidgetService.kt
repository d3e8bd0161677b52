package fenrevia.fupa.widgets.news

import android.content.Intent
import android.widget.RemoteViewsService

/**
 * RemoteViewsService providing the list items of the news widget
 */
class NewsWidgetService : RemoteViewsService() {
    var viewFactory: NewsRemoteViewsFactory? = null
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        // A new factory is created on each bind and replaces the stored reference. The field holds
        // only the most recent factory.
        viewFactory = NewsRemoteViewsFactory(applicationContext, intent)
        return viewFactory!!
    }
}
