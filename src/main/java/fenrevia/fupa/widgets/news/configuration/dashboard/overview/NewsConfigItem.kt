/*
 * Mutable row data: a title, a chosen name and slug, and a type.
 */
package fenrevia.fupa.widgets.news.configuration.dashboard.overview

class NewsConfigItem(
    var itemTitle: String,
    var selectedItemName: String,
    var selectedItemSlug: String,
    var itemType: NewsConfigType
) {

}
