/*
 * Declares the team picker's roles. The presenter handles selection, the list and search.
 * TeamBaseView supplies the search text and shows the list. TeamView adds selection feedback and a
 * loading indicator.
 */
package fenrevia.fupa.widgets.base.team

import fenrevia.fupa.model.base.BasePresenter
import fenrevia.fupa.model.base.BaseView
import fenrevia.fupa.model.entities.RemoteTeam

interface TeamContract {
    interface TeamPresenter : BasePresenter<TeamView> {
        fun teamSelected(team: RemoteTeam)
        fun getTeams(): List<RemoteTeam>
        fun filterTeamsBySearch(searchQuery: String)
    }

    interface TeamBaseView : BaseView<TeamPresenter> {
        fun getSearchQuery(): String
        fun showTeams(teams: List<RemoteTeam>)
    }

    interface TeamView : TeamBaseView {
        fun showTeamSelected(team: RemoteTeam)
        fun showLoadingIndicator()
        fun hideLoadingIndicator()
    }
}
