/*
 * Holds one dashboard row: its title, the selected name and slug, and its type.
 */
package fenrevia.fupa.widgets.matches.configuration.dashboard

class MatchesConfigItem(var itemTitle: String,
                        var selectedItemName: String,
                        var selectedItemSlug: String,
                        var itemType: MatchesConfigType)
