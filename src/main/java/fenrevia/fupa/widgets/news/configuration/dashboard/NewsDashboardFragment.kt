/*
 * Acts as the start screen of the news widget setup and lists the saved region and, if present,
 * the saved district, reading both from the hosting NewsWidgetConfigActivity. If no region is
 * saved yet, it goes straight to region selection through the navigation graph. Tapping a list
 * item comes back through itemSelected and opens the matching selection screen. The toolbar is
 * wired to the activity's nav host so the action bar follows navigation.
 */
package fenrevia.fupa.widgets.news.configuration.dashboard

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fenrevia.fupa.R
import fenrevia.fupa.widgets.news.configuration.NewsWidgetConfigActivity
import fenrevia.fupa.widgets.news.configuration.dashboard.overview.NewsConfigDashboardListAdapter
import fenrevia.fupa.widgets.news.configuration.dashboard.overview.NewsConfigItem
import fenrevia.fupa.widgets.news.configuration.dashboard.overview.NewsConfigType

class NewsDashboardFragment : Fragment() {

    /**
     * Kept as a field, so it can outlive the view; setUpRecyclerView clears it so entries are not
     * added twice when the view is created again.
     */
    private var dashboardConfigItems = ArrayList<NewsConfigItem>()
    var newsConfigDashboardListAdapter: NewsConfigDashboardListAdapter? = null
    var regionItem : NewsConfigItem? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_config_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbarWithNavController()
        setUpRecyclerView()
        // The cast assumes this fragment is always hosted by NewsWidgetConfigActivity.
        regionItem = (activity as NewsWidgetConfigActivity).getRegion()
        if(regionItem == null) {
            Log.w("NewsDashboardFragment", "no region set, navigating to regions")
            this.findNavController().navigate(R.id.navigation_config_to_region)
        } else {
            // The region comes first in the list, and a district is added only after a region
            // exists.
            dashboardConfigItems.add(regionItem!!)
            newsConfigDashboardListAdapter!!.configListItems = dashboardConfigItems
            val districtItem = (activity as NewsWidgetConfigActivity).getDistrict()
            if(districtItem != null) {
                dashboardConfigItems.add(districtItem)
            }
            // Called once after both possible additions, so the list shows one or two rows.
            newsConfigDashboardListAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Called by the list adapter. Picking the district needs the region's slug as a navigation
     * argument, so nothing happens when regionItem is null.
     */
    fun itemSelected(newsConfigItem: NewsConfigItem) {
        when (newsConfigItem.itemType) {
            NewsConfigType.REGION -> this.findNavController().navigate(R.id.navigation_config_to_region)
            NewsConfigType.DISTRICT -> this.regionItem?.let {
                val action = NewsDashboardFragmentDirections.navigationConfigToDistrict()
                action.setRegionSlug(it.selectedItemSlug)
                this.findNavController().navigate(action)
            }
            else -> {}
        }
    }

    private fun setUpToolbarWithNavController() {
        val actionBar = requireActivity().findViewById<Toolbar>(R.id.toolbar_config_activity)
        actionBar.setContentInsetsRelative(64, 0)
        val navController = Navigation.findNavController(
            this@NewsDashboardFragment.activity as NewsWidgetConfigActivity,
            R.id.news_widget_config_nav_host)

        NavigationUI.setupActionBarWithNavController(this@NewsDashboardFragment.activity as AppCompatActivity, navController)
    }

    /**
     * Uses requireView, so it can only run once the view exists, as it does in onViewCreated. The
     * adapter starts empty and is filled by onViewCreated.
     */
    fun setUpRecyclerView() {
        dashboardConfigItems.clear()
        val linearLayoutManager = LinearLayoutManager(this.context)
        requireView().findViewById<RecyclerView>(R.id.rv_config_dashboard).layoutManager = linearLayoutManager
        newsConfigDashboardListAdapter = NewsConfigDashboardListAdapter(ArrayList(), this@NewsDashboardFragment)
        requireView().findViewById<RecyclerView>(R.id.rv_config_dashboard).adapter = newsConfigDashboardListAdapter
    }
}
