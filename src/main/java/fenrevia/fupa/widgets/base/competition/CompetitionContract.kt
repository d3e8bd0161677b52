/*
 * Groups the view and presenter interfaces for the competition list. CompetitionBaseView covers
 * what the list fragment provides. CompetitionView adds selection and loading feedback, and it is
 * the type the presenter attaches to.
 */
package fenrevia.fupa.widgets.base.competition

import fenrevia.fupa.model.base.BasePresenter
import fenrevia.fupa.model.base.BaseView
import fenrevia.fupa.model.entities.RemoteCompetition

interface CompetitionContract {

    interface CompetitionBaseView: BaseView<CompetitionPresenter> {
        fun showCompetitions(competitions: List<RemoteCompetition>)
        fun getSearchQuery(): String
    }

    interface CompetitionPresenter: BasePresenter<CompetitionView> {
        fun competitionSelected(competition: RemoteCompetition)
        fun getCompetitions(): List<RemoteCompetition>
        fun filterCompetitionsBySearch(searchQuery: String)
    }

    interface CompetitionView: CompetitionBaseView {
        fun showCompetitionSelected(competition: RemoteCompetition)
        fun showLoadingIndicator()
        fun hideLoadingIndicator()
    }
}
