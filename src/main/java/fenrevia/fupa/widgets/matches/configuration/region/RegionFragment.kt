/*
 * Lets the user pick a region as the first step of the matches-widget configuration, reusing the
 * list and loading behaviour of RegionBaseFragment. A RegionPresenter is created and attached on
 * every resume, then detached and dropped on pause, so it exists only while the fragment is in the
 * foreground. When a region is chosen, the fragment hands it to the host MatchesConfigActivity for
 * storage and then navigates to the district step, passing the region's slug. Every cast of
 * activity assumes the host is a MatchesConfigActivity.
 */
package fenrevia.fupa.widgets.matches.configuration.region

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import fenrevia.fupa.R
import fenrevia.fupa.model.entities.RemoteRegion
import fenrevia.fupa.widgets.base.region.RegionBaseContract
import fenrevia.fupa.widgets.base.region.RegionBaseFragment
import fenrevia.fupa.widgets.base.region.RegionPresenter
import fenrevia.fupa.widgets.matches.configuration.MatchesConfigActivity

class RegionFragment : RegionBaseFragment(), RegionBaseContract.RegionView {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar()
    }

    override fun onResume() {
        super.onResume()
        // A fresh presenter is assigned before setUpRecyclerView runs, and this view is handed to
        // it only after the list is set up.
        presenter = RegionPresenter()
        setUpRecyclerView()
        presenter?.attachView(this)
    }

    override fun onPause() {
        super.onPause()
        presenter?.detachView()
        presenter = null
    }

    override fun showRegionSelected(region: RemoteRegion) {
        // The region is stored before navigating, so the host activity already holds a region when
        // the later steps open.
        storeRegion(region)
        val action = RegionFragmentDirections.matchNavigationRegionToDistrict()
        action.setRegionSlug(region.slug)
        findNavController().navigate(action)
    }

    override fun showLoadingIndicator() {
        (activity as MatchesConfigActivity).showLoadingIndicator()
    }

    override fun hideLoadingIndicator() {
        (activity as MatchesConfigActivity).hideLoadingIndicator()
    }

    private fun setUpToolbar() {
        val toolbar = requireActivity().findViewById<Toolbar>(R.id.toolbar_matchday_config_activity)
        // With no region stored in the activity, the toolbar shows no back arrow, gets a 64 px
        // start inset and has a no-op click listener that replaces any earlier one; otherwise the
        // arrow navigates up.
        if ((activity as MatchesConfigActivity).getRegion() == null) {
            toolbar.navigationIcon = null
            toolbar.setContentInsetsRelative(64, 0)
            toolbar.setNavigationOnClickListener { }
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_left_arrow)
            toolbar.setContentInsetsRelative(0, 0)
            toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        }
    }

    private fun storeRegion(region: RemoteRegion) {
        (activity as MatchesConfigActivity).storeRegion(region)
    }
}
