/*
 * Defines the view and presenter interfaces for region lists: the base view only shows regions and
 * reports the search query, while the full view adds loading and selection feedback that the
 * presenter drives.
 */
package fenrevia.fupa.widgets.base.region

import fenrevia.fupa.model.base.BasePresenter
import fenrevia.fupa.model.base.BaseView
import fenrevia.fupa.model.entities.RemoteRegion

interface RegionBaseContract {

    interface RegionView : RegionBaseView {
        fun showLoadingIndicator()
        fun hideLoadingIndicator()
        fun showRegionSelected(region: RemoteRegion)
    }

    interface RegionBaseView : BaseView<RegionPresenter> {
        fun showRegions(regions: List<RemoteRegion>)
        fun getSearchQuery(): String
    }

    interface RegionPresenter : BasePresenter<RegionView> {
        fun filterRegionsBySearch(searchQuery: String)
        fun regionSelected(region: RemoteRegion)
        fun getRegions(): List<RemoteRegion>
    }
}
