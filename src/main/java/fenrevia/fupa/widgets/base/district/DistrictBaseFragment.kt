/*
 * Provides the shared screen for district lists. It inflates a list container layout and wires a
 * RecyclerView to a DistrictConfigAdapter that reports row taps to the presenter. It then replaces
 * the adapter's items whenever districts are shown. Callers must assign presenter before
 * setUpRecyclerView, and must call that after the view exists and before showDistricts.
 */
package fenrevia.fupa.widgets.base.district

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fenrevia.fupa.R
import fenrevia.fupa.model.entities.RemoteDistrict

open class DistrictBaseFragment : Fragment(), DistrictBaseContract.DistrictBaseView {
    var presenter: DistrictBaseContract.DistrictPresenter? = null
    var districtConfigAdapter: DistrictConfigAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_widget_list_container,
            container,
            false
        )
    }

    /**
     * Swaps the whole list and redraws every row; this relies on setUpRecyclerView having already
     * created the adapter.
     */
    override fun showDistricts(districts: List<RemoteDistrict>) {
        println("show regions")
        districtConfigAdapter!!.districtItems = districts
        districtConfigAdapter!!.notifyDataSetChanged()
    }

    override fun showError() {
        Toast.makeText(context, getString(R.string.data_loading_failed), Toast.LENGTH_LONG)
            .show()
    }

    fun hideSearchView() {
        requireView().findViewById<LinearLayout>(R.id.ll_search_view_container).visibility = View.GONE
    }

    fun setUpRecyclerView()  {
        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_config_list).layoutManager = layoutManager
        // The adapter starts with an empty list and holds the presenter so that row taps reach it.
        districtConfigAdapter = DistrictConfigAdapter(presenter!!, ArrayList())
        requireView().findViewById<RecyclerView>(R.id.rv_config_list).adapter = districtConfigAdapter
    }


}
