/*
 * Shows a searchable list of regions in an inflated layout, and onResume wires the search field so
 * that each edit or submit asks the presenter to filter. The presenter pushes the results back
 * through showRegions, which swaps the adapter's whole list. The presenter must be set before
 * setUpRecyclerView, and setUpRecyclerView must run before showRegions, since both dereference
 * with !!.
 */
package fenrevia.fupa.widgets.base.region

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fenrevia.fupa.R
import fenrevia.fupa.model.entities.RemoteRegion

open class RegionBaseFragment : Fragment(), RegionBaseContract.RegionBaseView {
    var presenter: RegionBaseContract.RegionPresenter? = null

    var regionConfigAdapter: RegionConfigAdapter? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_widget_list_container, container, false)
    }

    override fun onResume() {
        super.onResume()
        setUpSearchView()
    }

    override fun showRegions(regions: List<RemoteRegion>) {
        // Replaces the whole list and redraws every row; this fails with a null error if
        // setUpRecyclerView has not run yet.
        regionConfigAdapter!!.regionItems = regions
        regionConfigAdapter!!.notifyDataSetChanged()
    }

    override fun getSearchQuery(): String {
        // Reads the current text of the search field; requireView throws if the fragment's view is
        // not created.
        return requireView().findViewById<SearchView>(R.id.sv_news_widget_config_search).query.toString()
    }

    override fun showError() {
        Toast.makeText(context, getString(R.string.data_loading_failed), Toast.LENGTH_LONG).show()
    }

    fun setUpRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_config_list).layoutManager = layoutManager
        // The adapter starts empty and takes the presenter so that row clicks reach it, so the
        // presenter must already be assigned here.
        regionConfigAdapter = RegionConfigAdapter(this.presenter!!, arrayListOf())
        requireView().findViewById<RecyclerView>(R.id.rv_config_list).adapter = regionConfigAdapter
    }

    private fun setUpSearchView() {
        requireView().findViewById<SearchView>(R.id.sv_news_widget_config_search).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query != null) {
                    presenter?.filterRegionsBySearch(query)
                }
                // Returning false leaves the default submit handling to the SearchView.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText != null) {
                    // Filtering runs on every text change, so the list follows the typed text
                    // live.
                    presenter?.filterRegionsBySearch(newText)
                }
                return false
            }

        })
    }

}
