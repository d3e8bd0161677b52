/*
 * Process-wide mutable holder for a development environment url, null until assigned.
 */
package fenrevia.fupa.util

object DevEnvironmentUtils {
    var devEnvironmentUrl: String? = null
}
