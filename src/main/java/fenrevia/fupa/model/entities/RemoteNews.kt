/*
 * News item that wraps one activity, which defaults to null.
 */
package fenrevia.fupa.model.entities

class RemoteNews(
    var activity: RemoteNewsActivity? = null
)
