/*
 * Holds a team record and builds display names from its name parts, each shorter form falling back
 * to the next longer one when empty.
 */
package fenrevia.fupa.model.entities

import fenrevia.fupa.widgets.utils.RomanNumeral

data class RemoteTeam(
    var id: Int = 0,
    var slug: String = "",
    var linkUrl: String = "",
    var clubSlug: String = "",
    var level: Int = 0,
    var name: RemoteTeamName? = null,
    var team: RemoteTeamTeam? = null,
    var image: RemoteLinkedEntityImage? = null,
) {
    fun getFullName(): String = name?.run { full + getLevelAppendix(level) } ?: ""
    /**
     * An empty middle name falls back to the full name, which already carries the level suffix, so
     * the suffix is added once; a null name gives "".
     */
    fun getMiddleName(): String = name?.run { if (middle.isNotEmpty()) middle + getLevelAppendix(level) else getFullName() } ?: ""
    fun getShortName(): String = name?.run { if (short.isNotEmpty()) short + getLevelAppendix(level) else getMiddleName() } ?: ""

    // Teams above the first get a roman numeral suffix, e.g. " II".
    private fun getLevelAppendix(level: Int): String = if (level > 1) " ${RomanNumeral.value(level)}" else ""
}
