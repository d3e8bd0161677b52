/*
 * Holds an image path, and getImageUrl appends the given dimension string to it unchanged.
 */
package fenrevia.fupa.model.entities

data class RemoteCompetitionImage(
        var path: String = "") {

    fun getImageUrl(imageDimension: String): String {
        return path + imageDimension
    }
}
