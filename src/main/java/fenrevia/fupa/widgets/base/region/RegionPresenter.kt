/*
 * Loads regions from RegionService and feeds them to the attached view, filtered by the view's
 * search text. attachView triggers loadRegions, which fetches only while the cached list is empty;
 * the request runs on an IO thread and results arrive on the main thread. Later filters run
 * against the cached list without refetching.
 */
package fenrevia.fupa.widgets.base.region

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import fenrevia.fupa.model.entities.RemoteRegion
import fenrevia.fupa.model.service.RegionService

class RegionPresenter : RegionBaseContract.RegionPresenter {
    private var regionList: List<RemoteRegion> = emptyList()
    private val regionService: RegionService by lazy { RegionService.create() }
    private var disposable: Disposable? = null
    private var view: RegionBaseContract.RegionView? = null

    override fun attachView(view: RegionBaseContract.RegionView) {
        // Only the first attached view is kept until detachView clears it; attaching a different
        // view meanwhile does not replace it.
        if (this.view == null) {
            this.view = view
        }
        loadRegions()
    }

    override fun detachView() {
        view = null
        // With view cleared, later callbacks do nothing in the UI, though a late result still
        // fills regionList.
        disposable = null
    }

    override fun regionSelected(region: RemoteRegion) {
        println("selected region ${region.name}")
        view?.showRegionSelected(region)
    }

    override fun getRegions(): List<RemoteRegion> {
        return regionList
    }

    override fun filterRegionsBySearch(searchQuery: String) {
        // Case-insensitive substring match: "ber" keeps "Oberbayern" and "Berlin", and an empty
        // query keeps every region.
        view?.showRegions(regionList.filter { it.name.contains(searchQuery, ignoreCase = true) })
    }

    private fun getRegionsSuccessful(regions: List<RemoteRegion>) {
        println("getRegionsSuccessful")
        view?.hideLoadingIndicator()
        // Reads any query typed during loading so the first list shown already respects it; this
        // is null when no view is attached.
        val searchQuery = view?.getSearchQuery()

        regionList = regions
        if (searchQuery.isNullOrBlank()) {
            view?.showRegions(regions)
        } else {
            view?.showRegions(regions.filter { it.name.contains(searchQuery, ignoreCase = true) })

        }
    }

    private fun getRegionsError(error: Throwable) {
        println("getRegionsError: $error")
        view?.hideLoadingIndicator()
        view?.showError()
    }

    /**
     * The loading indicator is shown only while regions are fetched.
     */
    private fun loadRegions() {
        // An empty cache means not loaded, so a fetch returning zero regions leads to a fresh
        // fetch on each attach.
        if (regionList.isEmpty()) {
            view?.showLoadingIndicator()
            println("region list is empty, now fetching regions")
            disposable = regionService.getRegions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ getRegionsSuccessful(it) }, { getRegionsError(it) })
        }
    }
}
