/*
 * News activity with a title and an optional image; buildUpUrl turns its slug into a news path.
 */
package fenrevia.fupa.model.entities

class RemoteNewsActivity(
    var slug: String = "",
    var title: String = "",
    var image: RemoteLinkedEntityImage? = null
) {

    fun buildUpUrl(): String {
        return "/news/$slug"
    }
}
