/*
 * Tags each config item as either a region or a district choice.
 */
package fenrevia.fupa.widgets.news.configuration.dashboard.overview

enum class NewsConfigType {
    REGION, DISTRICT
}
