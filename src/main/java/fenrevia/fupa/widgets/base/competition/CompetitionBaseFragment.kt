/*
 * Fragment that shows a searchable list of competitions driven by a presenter. Each change to the
 * search text goes to the presenter's filterCompetitionsBySearch, which calls back
 * showCompetitions to swap the adapter's items. Call order matters because of the non-null
 * assertions: assign presenter, then call setUpRecyclerView once the view exists, and only then
 * let competitions arrive.
 */
package fenrevia.fupa.widgets.base.competition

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
import fenrevia.fupa.model.entities.RemoteCompetition

open class CompetitionBaseFragment: Fragment(), CompetitionContract.CompetitionBaseView {

    /**
     * Stays null until set from outside; setUpRecyclerView asserts it is non-null when it builds
     * the adapter.
     */
    var presenter: CompetitionContract.CompetitionPresenter? = null
    var competitionConfigAdapter: CompetitionConfigAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_widget_list_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view property is already set here, because onViewCreated runs after onCreateView has
        // returned the inflated layout.
        this.view!!.findViewById<SearchView>(R.id.sv_news_widget_config_search).apply {
            queryHint = getString(R.string.widget_config_competition_search_hint)
            // Every keystroke refilters the loaded competitions.
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?) = false

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Null text is ignored; returning false leaves the SearchView's own handling
                    // in place.
                    newText?.let { presenter?.filterCompetitionsBySearch(it) }
                    return false
                }
            })
        }
    }

    override fun showCompetitions(competitions: List<RemoteCompetition>) {
        println("show competitions")
        // Replaces the whole list and redraws every row; this throws if setUpRecyclerView has not
        // run yet.
        competitionConfigAdapter!!.also {
            it.competitionItems = competitions
        }.notifyDataSetChanged()
    }

    /**
     * The presenter reads this after a load finishes, so a query typed during loading still
     * filters the result.
     */
    override fun getSearchQuery(): String {
        return view!!.findViewById<SearchView>(R.id.sv_news_widget_config_search).query.toString()
    }

    override fun showError() {
        Toast.makeText(context, getString(R.string.data_loading_failed), Toast.LENGTH_LONG).show()
    }

    fun setUpRecyclerView() {
        LinearLayoutManager(context)
            .also { view!!.findViewById<RecyclerView>(R.id.rv_config_list).layoutManager = it }
        competitionConfigAdapter = CompetitionConfigAdapter(presenter!!, ArrayList())
        view!!.findViewById<RecyclerView>(R.id.rv_config_list).adapter = competitionConfigAdapter
    }
}
