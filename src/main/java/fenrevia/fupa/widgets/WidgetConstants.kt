/*
 * Constant texts, fallback district, team and news values, size suffixes for CDN image URLs and
 * two box widths, shared by the widget code.
 */
package fenrevia.fupa.widgets

object WidgetConstants {
    const val newsWidgetDisplayName = "FuPa News Widget"
    const val newsWidgetDescription = "Top informiert mit den neuesten News in deinem Fußballkreis!"

    const val defaultRegion = "Niederbayern"
    const val defaultDistrictName = "Niederbayern"
    const val defaultDistrictSlug = "niederbayern"
    const val defaultTeamName = "Niederbayern"
    const val defaultTeamSlug = "Niederbayern"

    const val defaultImageUrl = "https://cdn.fupa.net/news/jpeg/670x447/ifupbkoCQOjJdpRITlq0Bi2VisqLaCJobp70Fd5Y"
    const val defaultNewsItemName = "FuPa News"

    /**
     * Passed to getImageUrl to pick an image size; CompetitionConfigAdapter uses the first one for
     * competition icons.
     */
    const val remoteImageClubCdnDimensions     = "64x64.png"
    const val remoteImageCdnDimensions         = "670x447.jpeg"

    const val WIDTH_BOX_1 = 72
    const val WIDTH_BOX_2 = 144
}
