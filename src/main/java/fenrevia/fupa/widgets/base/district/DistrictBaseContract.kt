/*
 * Declares the contract for picking a district: the presenter supplies, filters and receives
 * selected RemoteDistricts, while views render lists and, in the fuller DistrictView, selection
 * and loading state.
 */
package fenrevia.fupa.widgets.base.district

import fenrevia.fupa.model.base.BasePresenter
import fenrevia.fupa.model.base.BaseView
import fenrevia.fupa.model.entities.RemoteDistrict

interface DistrictBaseContract {
    interface DistrictPresenter : BasePresenter<DistrictView> {
        fun districtSelected(district: RemoteDistrict)
        fun getDistricts(): List<RemoteDistrict>
        fun filterDistrictsBySearch(searchQuery: String): List<RemoteDistrict>
    }

    interface DistrictBaseView : BaseView<DistrictPresenter> {
        fun showDistricts (districts: List<RemoteDistrict>)
    }

    interface DistrictView : DistrictBaseView {
        fun showDistrictSelected(district: RemoteDistrict)
        fun showLoadingIndicator()
        fun hideLoadingIndicator()
    }
}
