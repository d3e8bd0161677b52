/*
 * Runs the region step of the news widget setup. A new presenter is created and attached on each
 * resume, and detached and dropped on each pause, so it exists only while the fragment is in
 * front. When a region is picked, it is stored on the host activity and the fragment navigates to
 * the district step, passing the region's slug. The toolbar and loading indicator belong to the
 * host, which is cast to NewsWidgetConfigActivity, so any other host activity throws
 * ClassCastException.
 */
package fenrevia.fupa.widgets.news.configuration.region

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import fenrevia.fupa.R
import fenrevia.fupa.model.entities.RemoteRegion
import fenrevia.fupa.widgets.base.region.RegionBaseContract
import fenrevia.fupa.widgets.base.region.RegionBaseFragment
import fenrevia.fupa.widgets.base.region.RegionPresenter
import fenrevia.fupa.widgets.news.configuration.NewsWidgetConfigActivity

class RegionFragment: RegionBaseFragment(), RegionBaseContract.RegionView {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar()
    }

    override fun onResume() {
        super.onResume()
        presenter = RegionPresenter()
        // The list is set up before the presenter gets the view.
        setUpRecyclerView()
        presenter?.attachView(this)
    }

    override fun onPause() {
        super.onPause()
        presenter?.detachView()
        presenter = null
    }


    override fun showRegionSelected(region:RemoteRegion) {
        // The region is stored before navigating, so the activity already holds it when the
        // district step opens.
        storeRegion(region)
        val action = RegionFragmentDirections.navigationRegionToDistrict()
        action.setRegionSlug(region.slug)
        findNavController().navigate(action)
    }
    override fun showLoadingIndicator() = (activity as NewsWidgetConfigActivity).showLoadingIndicator()


    override fun hideLoadingIndicator() = (activity as NewsWidgetConfigActivity).hideLoadingIndicator()

    private fun setUpToolbar() {

        val toolbar = requireActivity().findViewById<Toolbar>(R.id.toolbar_config_activity)
        // configure navigation
        when((activity as NewsWidgetConfigActivity).getRegion()) {
            null -> {
                toolbar.navigationIcon = null
                toolbar.setContentInsetsRelative(64,0)
                // An empty listener replaces any earlier back handler on the shared toolbar.
                toolbar.setNavigationOnClickListener {  }
            }
            else -> {
                toolbar.setNavigationIcon(R.drawable.ic_left_arrow)
                toolbar.setContentInsetsRelative(0,0)
                toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
            }
        }
    }

    private fun storeRegion(region:RemoteRegion) = (activity as NewsWidgetConfigActivity).storeRegion(region)

}
