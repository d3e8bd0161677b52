/*
 * Pairs a loadable URL with the host that is shown and applied with it.
 */
package fenrevia.fupa.main.url_config_view

data class UrlConfigItem(var url: String = "", var host: String = "")
