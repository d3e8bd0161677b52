/*
 * Shows a searchable list of teams for a presenter to fill. onCreateView inflates the list
 * container, and onViewCreated hooks up the search field so each text change asks the presenter to
 * refilter. showTeams swaps the adapter's list and redraws it. setUpRecyclerView must run after
 * the view exists and after presenter is set, because it force-unwraps presenter, and showTeams
 * force-unwraps the adapter that setup creates. getSearchQuery lets the presenter reapply the
 * typed text when teams arrive after the user has started typing.
 */
package fenrevia.fupa.widgets.base.team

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
import fenrevia.fupa.model.entities.RemoteTeam

open class TeamBaseFragment : Fragment(), TeamContract.TeamBaseView {

    var presenter: TeamContract.TeamPresenter? = null
    var teamConfigAdapter: TeamConfigAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_widget_list_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SearchView>(R.id.sv_news_widget_config_search).apply {
            queryHint = getString(R.string.widget_config_team_search_hint)
            // Every keystroke refilters the loaded teams.
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already happened on each change.
                override fun onQueryTextSubmit(query: String?) = false

                override fun onQueryTextChange(newText: String?): Boolean {
                    // A null text is ignored and the shown list stays as it was.
                    newText?.let { presenter?.filterTeamsBySearch(it) }
                    return false
                }
            })
        }
    }

    override fun getSearchQuery(): String {
        return requireView().findViewById<SearchView>(R.id.sv_news_widget_config_search).query.toString()
    }

    override fun showError() {
        Toast.makeText(
            context,
            getString(R.string.data_loading_failed),
            Toast.LENGTH_LONG
        ).show()
    }

    override fun showTeams(teams: List<RemoteTeam>) {
        // The whole list is replaced, and notifyDataSetChanged redraws every row because no diff
        // is computed.
        teamConfigAdapter!!.teamItems = teams
        teamConfigAdapter!!.notifyDataSetChanged()
    }

    fun setUpRecyclerView() {
        val context = this.context
        val linearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_config_list).layoutManager =
            linearLayoutManager
        // Starts empty, so rows appear only once showTeams hands in a loaded or filtered list.
        val teamItems = mutableListOf<RemoteTeam>()
        teamConfigAdapter =
            TeamConfigAdapter(
                presenter!!,
                teamItems
            )
        requireView().findViewById<RecyclerView>(R.id.rv_config_list).adapter = teamConfigAdapter
    }
}
