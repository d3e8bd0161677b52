/*
 * Lets the user pick a district within the region passed in through navigation arguments, as one
 * step of the matches widget configuration flow. A DistrictPresenter is created on every resume,
 * attached after the list is set up, then detached and dropped on pause. When the presenter
 * reports a choice, the district is stored in the host activity and the flow moves on to the
 * competition screen with the district's slug. The loading indicator and toolbar belong to the
 * host MatchesConfigActivity.
 */
package fenrevia.fupa.widgets.matches.configuration.district

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import fenrevia.fupa.R
import fenrevia.fupa.model.entities.RemoteDistrict
import fenrevia.fupa.widgets.base.district.DistrictBaseContract
import fenrevia.fupa.widgets.base.district.DistrictBaseFragment
import fenrevia.fupa.widgets.base.district.DistrictPresenter
import fenrevia.fupa.widgets.matches.configuration.MatchesConfigActivity

class DistrictFragment : DistrictBaseFragment(), DistrictBaseContract.DistrictView {

    private val navigationArguments: DistrictFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar()
        hideSearchView()
    }

    /**
     * Building the presenter here means it always uses the current regionSlug argument. The list
     * is set up before the presenter is attached.
     */
    override fun onResume() {
        super.onResume()
        presenter = DistrictPresenter(navigationArguments.regionSlug)
        setUpRecyclerView()
        presenter?.attachView(this)
    }

    /**
     * Setting it to null turns the presenter?. calls into no-ops until the next resume.
     */
    override fun onPause() {
        super.onPause()
        presenter?.detachView()
        presenter = null
    }

    /**
     * The district is stored before navigating; the dashboard later reads it back from the same
     * activity through getDistrict.
     */
    override fun showDistrictSelected(district: RemoteDistrict) {
        storeDistrict(district)

        findNavController().navigate(
                DistrictFragmentDirections
                        .matchNavigationDistrictToCompetition()
                        .setDistrictSlug(district.slug))
    }

    override fun showLoadingIndicator() {
        (activity as MatchesConfigActivity).showLoadingIndicator()
    }

    override fun hideLoadingIndicator() {
        (activity as MatchesConfigActivity).hideLoadingIndicator()
    }

    /**
     * Shows a back arrow with no start inset; tapping it pops one destination off the navigation
     * stack.
     */
    private fun setUpToolbar() {
        val toolbar = requireActivity().findViewById<Toolbar>(R.id.toolbar_matchday_config_activity)
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow)
        toolbar.setContentInsetsRelative(0, 0)
        toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
    }

    private fun storeDistrict(district: RemoteDistrict) {
        (activity as MatchesConfigActivity).storeDistrict(district)
    }

}
