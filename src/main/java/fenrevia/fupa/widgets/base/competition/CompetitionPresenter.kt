/*
 * Loads one district's competitions once, keeps them in memory and pushes full or search-filtered
 * lists to the attached view. attachView starts the load, which runs on the io scheduler and
 * delivers on the main thread. Later searches filter the cached list and send no new request.
 */
package fenrevia.fupa.widgets.base.competition

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import fenrevia.fupa.model.entities.RemoteCompetition
import fenrevia.fupa.model.service.CompetitionService
import fenrevia.fupa.model.service.ServiceConstants

class CompetitionPresenter(private val selectedDistrictSlug: String): CompetitionContract.CompetitionPresenter {

    private var disposable: Disposable? = null

    private var view: CompetitionContract.CompetitionView? = null

    private var competitionList: List<RemoteCompetition> = listOf()

    private val competitionService: CompetitionService by lazy { CompetitionService.create() }

    override fun attachView(view: CompetitionContract.CompetitionView) {
        // A second attachView keeps the first view, so detachView must run before a different view
        // can attach.
        if (this.view == null) {
            this.view = view
        }
        loadCompetitions()
    }

    override fun detachView() {
        view = null
        disposable = null
    }

    override fun competitionSelected(competition: RemoteCompetition) {
        view?.showCompetitionSelected(competition)
    }

    override fun getCompetitions(): List<RemoteCompetition> {
        return competitionList
    }

    override fun filterCompetitionsBySearch(searchQuery: String) {
        // Case-insensitive substring match, so "liga" matches "Kreisliga", and an empty query
        // keeps every name.
        val filteredList = this.competitionList.filter {
            it.name.contains(searchQuery, true)
        }
        view?.showCompetitions(filteredList)
    }

    private fun loadCompetitions() {
        // Skips the request when competitions are already cached. An empty result leaves the cache
        // empty, so the next attach requests again.
        if (this.competitionList.isEmpty()) {
            view?.showLoadingIndicator()
            disposable = competitionService.getCompetitionsFromDistrict(ServiceConstants.Competition.competitionLimit, selectedDistrictSlug)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {result -> getCompetitionsSuccessful(result)},
                    {error -> getCompetitionsError(error)}
                )
        }
    }

    private fun getCompetitionsSuccessful(competitions: List<RemoteCompetition>) {
        view?.hideLoadingIndicator()
        // The query is read from the view so text typed during loading still applies; a null or
        // blank query shows the full list.
        val searchQuery = view?.getSearchQuery()
        this.competitionList = competitions
        if (searchQuery.isNullOrBlank()) {
            view?.showCompetitions(competitions)
        } else {
            view?.showCompetitions(competitions.filter { it.name.contains(searchQuery, true) })
        }
    }

    /**
     * The cache stays empty after a failure, so the next attachView tries the request again.
     */
    private fun getCompetitionsError(error: Throwable) {
        println("getRegionsError: $error")
        view?.hideLoadingIndicator()
        view?.showError()
    }
}
