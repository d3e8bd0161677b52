/*
 * Lets the user pick a district of the region given in the navigation arguments, inside the widget
 * config activity. A new presenter is created and attached on every resume, then detached and
 * dropped on pause. District selection and loading state are forwarded to the hosting activity,
 * which must be a NewsWidgetConfigActivity, or the casts throw.
 */
package fenrevia.fupa.widgets.news.configuration.district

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
import fenrevia.fupa.widgets.news.configuration.NewsWidgetConfigActivity

class DistrictFragment : DistrictBaseFragment(), DistrictBaseContract.DistrictView {

    /** Contains the navigation arguments that are passed by the safe args plug-in.*/
    private val navigationArguments: DistrictFragmentArgs by navArgs()

    /**
     * Configures the activity's shared toolbar once the view exists, then hides the inherited
     * search view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar()
        hideSearchView()
    }

    override fun onResume() {
        super.onResume()

        val selectedRegionSlug = navigationArguments.regionSlug

        // A new presenter is built for the region slug each time the fragment becomes visible;
        // setUpRecyclerView runs before attachView, so the list exists before the presenter is
        // given this view.
        presenter = DistrictPresenter(selectedRegionSlug)
        setUpRecyclerView()
        presenter?.attachView(this)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume, so no presenter keeps a reference to this view while the fragment
        // is paused.
        presenter?.detachView()
        presenter = null
    }

    /** Passes the selected district to the [NewsWidgetConfigActivity] to confirm the configuration.*/
    override fun showDistrictSelected(district: RemoteDistrict) {
        (activity as NewsWidgetConfigActivity).confirmConfiguration(district)
    }

    /**
     * The loading indicator belongs to the host activity, not to this fragment.
     */
    override fun showLoadingIndicator() {
        (activity as NewsWidgetConfigActivity).showLoadingIndicator()
    }

    override fun hideLoadingIndicator() {
        (activity as NewsWidgetConfigActivity).hideLoadingIndicator()
    }

    //region Custom Config
    /** Sets up the toolbar with the correct config.*/
    private fun setUpToolbar() {
        // Use the parents activity toolbar
        val toolbar = requireActivity().findViewById<Toolbar>(R.id.toolbar_config_activity)
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow)
        // Removes the toolbar's relative start and end content insets.
        toolbar.setContentInsetsRelative(0, 0)
        // The back arrow pops this destination off the navigation stack.
        toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
    }
    //endregion
}
