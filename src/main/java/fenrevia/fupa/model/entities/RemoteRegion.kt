/*
 * Holds a region's id, name, slug and link, defaulting to zero or empty.
 */
package fenrevia.fupa.model.entities

data class RemoteRegion(
    var id: Int = 0,
    var name: String = "",
    var slug: String = "",
    var linkUrl: String = "",
)
