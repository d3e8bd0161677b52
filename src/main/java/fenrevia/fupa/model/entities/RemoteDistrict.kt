/*
 * District record with an id, three name forms and a slug, each with a default value.
 */
package fenrevia.fupa.model.entities

data class RemoteDistrict(
        var id: Int = 0,
        var name: String = "",
        var middleName: String = "",
        var shortName: String = "",
        var slug: String = "")
