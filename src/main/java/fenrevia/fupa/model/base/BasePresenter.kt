/*
 * Lets a presenter take a view through attachView and release it through detachView.
 */
package fenrevia.fupa.model.base

interface BasePresenter<in BaseView> {
    fun attachView(view: BaseView)

    fun detachView()
}
