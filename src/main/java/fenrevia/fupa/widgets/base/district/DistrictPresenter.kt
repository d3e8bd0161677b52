/*
 * Loads the districts of one region through DistrictService off the main thread, caches them, and
 * hands the results to the attached view on the main thread. attachView starts the fetch only
 * while the cache is empty, so later attaches reuse the loaded list through getDistricts and
 * filterDistrictsBySearch. detachView drops the view, and the null-safe view calls then skip
 * results that arrive afterwards.
 */
package fenrevia.fupa.widgets.base.district

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import fenrevia.fupa.model.entities.RemoteDistrict
import fenrevia.fupa.model.service.DistrictService

class DistrictPresenter(private val selectedRegionSlug: String) : DistrictBaseContract.DistrictPresenter {
    private var view: DistrictBaseContract.DistrictView? = null
    private val districtList: ArrayList<RemoteDistrict> = ArrayList()
    private var disposable: Disposable? = null
    private val districtService by lazy { DistrictService.create() }


    override fun attachView(view: DistrictBaseContract.DistrictView) {
        // Only the first view is stored; attaching again without detaching keeps the earlier view,
        // although the loading indicator below goes to the argument.
        if(this.view == null) {
            this.view = view
        }

        // An empty server result leaves the cache empty, so the next attach fetches again.
        if (districtList.isEmpty()) {
            println("region list is empty, now fetching regions")
            view.showLoadingIndicator()
            disposable = districtService.getDistricts(selectedRegionSlug)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result -> getDistrictsSuccessful(result) },
                    { error -> getDistrictsError(error) }
                )
        }

    }

    override fun detachView() {
        this.view = null
        disposable = null
    }

    override fun districtSelected(district: RemoteDistrict) {
        println("selected region ${district.name}")
        view?.showDistrictSelected(district)
    }

    override fun getDistricts(): List<RemoteDistrict> {
        return districtList
    }

    /**
     * Uses a case-insensitive substring match and keeps the original order; an empty query matches
     * every district, and for example "berg" keeps "Rheinberg".
     */
    override fun filterDistrictsBySearch(searchQuery: String): List<RemoteDistrict> {
        val filteredDistricts: MutableList<RemoteDistrict> = ArrayList<RemoteDistrict>()
        districtList.forEach { district ->
            if (district.name.contains(searchQuery, ignoreCase = true)) {
                filteredDistricts.add(district)
            }
        }
        return filteredDistricts
    }

    private fun getDistrictsSuccessful(districts: List<RemoteDistrict>) {
        // keep the loaded districts for searching and to avoid fetching again
        districtList.clear()
        districtList.addAll(districts)
        view?.hideLoadingIndicator()
        view?.showDistricts(districts)
    }

    private fun getDistrictsError(error: Throwable) {
        view?.hideLoadingIndicator()
        view?.showError()
    }
}
