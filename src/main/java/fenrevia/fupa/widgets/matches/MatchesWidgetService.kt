package fenrevia.fupa.widgets.matches

import android.content.Intent
import android.widget.RemoteViewsService

/**
 * Service that provides a RemoteViewsFactory for the matches widget to the widget host.
 */
class MatchesWidgetService : RemoteViewsService() {
    /**
     * Only the most recent factory is kept; each onGetViewFactory call replaces it.
     */
    var viewFactory: MatchesRemoteViewsFactory? = null

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        // The intent carries the widget id, so each factory serves a single widget.
        viewFactory= MatchesRemoteViewsFactory(this.applicationContext, intent)
        return viewFactory!!
    }
}
