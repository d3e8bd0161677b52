/*
 * Age group of a competition, made of a name and a slug, both empty by default.
 */
package fenrevia.fupa.model.entities

data class RemoteCompetitionAgeGroup(
        var name: String = "",
        var slug: String = "")
