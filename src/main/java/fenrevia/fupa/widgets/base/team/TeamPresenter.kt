/*
 * Loads a competition's teams through TeamService and pushes them to the attached view, filtered
 * by the view's search text. The request runs on the io scheduler, and its result or error is
 * handled on the main thread. teamList caches the last result, so later attaches skip fetching
 * while it is non-empty, and filtering runs locally on it. Every view call is null-safe, so a
 * result arriving after detachView updates nothing.
 */
package fenrevia.fupa.widgets.base.team

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import fenrevia.fupa.model.entities.RemoteTeam
import fenrevia.fupa.model.service.TeamService

class TeamPresenter(val selectedCompetitionSlug: String) : TeamContract.TeamPresenter {
    /**
     * Created on first use, which is the first fetch.
     */
    private val teamService: TeamService by lazy { TeamService.create() }
    private var disposable: Disposable? = null
    private var view: TeamContract.TeamView? = null
    private var teamList = listOf<RemoteTeam>()

    override fun attachView(view: TeamContract.TeamView) {
        // A second attachView while a view is held keeps the first view but still runs loadTeams.
        if (this.view == null) {
            this.view = view
        }
        loadTeams()
    }

    override fun detachView() {
        view = null
        disposable = null
    }

    override fun teamSelected(team: RemoteTeam) {
        view?.showTeamSelected(team)
    }

    override fun getTeams() = teamList

    override fun filterTeamsBySearch(searchQuery: String) {
        val filteredTeams = filterTeams(searchQuery)
        view?.showTeams(filteredTeams)
    }

    private fun loadTeams() {
        // An empty response leaves teamList empty too, so the next attach fetches again.
        if (teamList.isEmpty()) {
            println("team list is empty, now fetching teams")
            // show the progress bar
            view?.showLoadingIndicator()
            disposable = teamService.getTeamsFromCompetition(selectedCompetitionSlug)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { getTeamsSuccessful(it) },
                            { getTeamsError(it) }
                    )
        }
    }

    private fun getTeamsSuccessful(teams: List<RemoteTeam>) {
        view?.hideLoadingIndicator()

        // The query is read so text typed while loading is applied at once; with "berg" typed,
        // only matching teams are shown.
        val searchQuery = view?.getSearchQuery()
        teamList = teams
        if (searchQuery.isNullOrBlank()) {
            view?.showTeams(teams)
        } else {
            view?.showTeams(filterTeams(searchQuery))
        }
    }

    private fun getTeamsError(error: Throwable) {
        println("getRegionsError: $error")
        view?.hideLoadingIndicator()

        view?.showError()
    }

    private fun filterTeams(searchQuery: String): List<RemoteTeam> {
        val filteredTeams = mutableListOf<RemoteTeam>()
        for (team in teamList) {
            // The match is a case-insensitive substring test, so "berg" keeps "SV Berg". Teams
            // whose name or full name is null always pass.
            if (team.name?.full == null || team.name!!.full.contains(
                    searchQuery,
                    true
                )
            ) {
                filteredTeams.add(team)
            }
        }
        return filteredTeams
    }
}
