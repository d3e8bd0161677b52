/*
 * Shows the widget's current configuration choices as a list and sends each tap to the screen that
 * edits that choice. On view creation it sets up the toolbar and list, then reads region,
 * district, competition and team from the host MatchesConfigActivity. With no region it goes
 * straight to the region screen; otherwise it appends each choice that is present, in region,
 * district, competition, team order, and refreshes the adapter. itemSelected switches on the
 * item's type and navigates, passing the slug of the parent choice cached in the fields. The host
 * must be a MatchesConfigActivity, since the activity is cast to it throughout.
 */
package fenrevia.fupa.widgets.matches.configuration.dashboard

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fenrevia.fupa.R
import fenrevia.fupa.widgets.matches.configuration.MatchesConfigActivity

class MatchesDashboardFragment : Fragment() {

    /**
     * Created in setUpRecyclerView and dereferenced with !! in onViewCreated, so setUpRecyclerView
     * has to run first.
     */
    var matchesConfigDashboardListAdapter: MatchesConfigDashboardListAdapter? = null
    /**
     * Emptied at the start of setUpRecyclerView, so a re-created view starts from an empty list
     * and does not add the same choices twice.
     */
    private val dashboardConfigItems = ArrayList<MatchesConfigItem>()

    /**
     * These four fields hold the choices read in onViewCreated; itemSelected takes the parent slug
     * for the next screen from them.
     */
    var regionItem: MatchesConfigItem? = null
    var districtItem: MatchesConfigItem? = null
    var competitionItem: MatchesConfigItem? = null
    var teamItem: MatchesConfigItem? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_config_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbarWithNavController()
        // The adapter is built here, before the code below uses it.
        setUpRecyclerView()

        regionItem = (activity as MatchesConfigActivity).getRegion()

        // Without a region nothing else is listed; the user is taken to the region picker instead.
        if (regionItem == null) {
            Log.w("MatchDashboardFragment", "no region set, navigating to regions")
            findNavController().navigate(R.id.match_navigation_dashboard_to_region)
        } else {
            // Example: region and team set, district and competition null, gives the list [region,
            // team]; the missing levels are skipped, not shown empty.
            dashboardConfigItems.add(regionItem!!)
            matchesConfigDashboardListAdapter!!.configListItems = dashboardConfigItems
            matchesConfigDashboardListAdapter!!.notifyDataSetChanged()

            districtItem = (activity as MatchesConfigActivity).getDistrict()
            if (districtItem != null) {
                dashboardConfigItems.add(districtItem!!)
                matchesConfigDashboardListAdapter!!.notifyDataSetChanged()
            }

            competitionItem = (activity as MatchesConfigActivity).getCompetition()
            if (competitionItem != null) {
                dashboardConfigItems.add(competitionItem!!)
                matchesConfigDashboardListAdapter!!.notifyDataSetChanged()
            }

            teamItem = (activity as MatchesConfigActivity).getTeam()
            if (teamItem == null) {
                Log.w("MatchDashboardFragment", "no team set")
            } else {
                dashboardConfigItems.add(teamItem!!)
                matchesConfigDashboardListAdapter!!.notifyDataSetChanged()
            }
        }

    }

    /**
     * REGION needs no argument; DISTRICT passes the region slug, COMPETITION the district slug and
     * TEAM the competition slug. DISTRICT navigates only when a region is cached, otherwise the
     * tap does nothing.
     */
    fun itemSelected(matchesConfigItem: MatchesConfigItem) {
        when(matchesConfigItem.itemType) {
            MatchesConfigType.REGION -> {
                findNavController().navigate(R.id.match_navigation_dashboard_to_region)
            }
            MatchesConfigType.DISTRICT -> {
                if (regionItem != null) {
                    findNavController().navigate(
                            MatchesDashboardFragmentDirections
                                    .matchNavigationDashboardToDistrict()
                                    .setRegionSlug(regionItem!!.selectedItemSlug))
                }
            }
            MatchesConfigType.COMPETITION -> {
                findNavController().navigate(
                        MatchesDashboardFragmentDirections
                                .matchNavigationDashboardToCompetition()
                                .setDistrictSlug(districtItem!!.selectedItemSlug))
            }
            MatchesConfigType.TEAM -> {
                findNavController().navigate(
                        MatchesDashboardFragmentDirections
                                .matchNavigationDashboardToTeam()
                                .setCompetitionSlug(competitionItem!!.selectedItemSlug))
            }
        }
    }

    /**
     * Links the activity's action bar to the navigation controller, so its title and up button
     * follow the current destination; the start inset of 64 differs from the 0 set by
     * DistrictFragment.
     */
    private fun setUpToolbarWithNavController() {
        val toolbar = requireActivity().findViewById<Toolbar>(R.id.toolbar_matchday_config_activity)
        toolbar.setContentInsetsRelative(64, 0)
        val navController: NavController = Navigation.findNavController(
                activity as MatchesConfigActivity, R.id.matchday_widget_config_nav_host)
        NavigationUI.setupActionBarWithNavController(activity as MatchesConfigActivity, navController)
    }

    /**
     * Each call installs a fresh adapter that starts with an empty list, so earlier list state is
     * dropped.
     */
    fun setUpRecyclerView() {
        dashboardConfigItems.clear()
        val linearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_config_dashboard).layoutManager = linearLayoutManager
        matchesConfigDashboardListAdapter = MatchesConfigDashboardListAdapter(ArrayList(), this)
        requireView().findViewById<RecyclerView>(R.id.rv_config_dashboard).adapter = matchesConfigDashboardListAdapter
    }

}
