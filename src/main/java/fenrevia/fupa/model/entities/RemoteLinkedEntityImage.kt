/*
 * Image path whose getImageUrl appends the dimension string directly, just as the competition
 * image does.
 */
package fenrevia.fupa.model.entities

data class RemoteLinkedEntityImage(var path: String = "") {

    fun getImageUrl(imageDimension: String): String {
        return path + imageDimension
    }
}
