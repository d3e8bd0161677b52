/*
 * View contract with a single method, showError, for showing an error.
 */
package fenrevia.fupa.model.base

interface BaseView<in BasePresenter> {
    fun showError()
}
