/*
 * Drives the matches widget's configuration screen through WidgetHost for a fresh widget, picking
 * region, district, competition and team one list after another. The checks cover what a finished
 * choice leaves behind: the result code, the team and competition slugs stored under keys that end
 * in the widget id, and the widget title. They also cover the search over competitions and teams,
 * and the dashboard that a configured widget opens with, whose rows lead back to each picker.
 */
package fenrevia.fupa.widgets.matches

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fenrevia.fupa.Host
import fenrevia.fupa.R
import fenrevia.fupa.widgets.WidgetHost
import fenrevia.fupa.widgets.WidgetHostShadow
import fenrevia.fupa.widgets.matches.configuration.MatchesConfigActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidgetHostShadow::class])
class MatchesConfigActivityTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own widget id. WidgetHost.add
     * also calls ApiServerStub.start, which returns at once if the server already runs.
     */
    private val widgetId = WidgetHost.add(MatchesWidgetProvider::class.java, R.layout.widget_matches)

    private fun configureFcPassau(): MatchesConfigActivity {
        val activity = WidgetHost.configure(MatchesConfigActivity::class.java, widgetId)
        // choose waits until the current list contains the entry and then clicks the row whose
        // text equals it exactly, so each name must match a whole row.
        WidgetHost.chooseAll(activity, "Niederbayern", "Passau", "Kreisliga Passau", "FC Passau 1920")
        return activity
    }

    /**
     * Passing false for submit only changes the query text, so the filtering under test reacts to
     * typed text rather than to a submitted search.
     */
    private fun search(activity: Activity, query: String) =
        activity.findViewById<SearchView>(R.id.sv_news_widget_config_search).setQuery(query, false)

    private fun icon(activity: Activity, row: Int) = activity.findViewById<RecyclerView>(R.id.rv_config_list).getChildAt(row)
        .findViewById<ImageView>(R.id.iv_widget_config_rounded_item_icon).drawable

    @Test
    fun regionDistrictCompetitionAndTeamChosenInTurnSetUpTheWidget() {
        val activity = configureFcPassau()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val prefs = activity.getSharedPreferences(MatchesConfigActivity.MATCHES_SHARED_PREFS, 0)
        assertEquals("fc-passau-m1", prefs.getString(MatchesConfigActivity.KEY_TEAM_SLUG + widgetId, null))
        assertEquals("kreisliga-passau", prefs.getString(MatchesConfigActivity.KEY_COMPETITION_SLUG + widgetId, null))
        assertEquals("Spiele FC Passau 1920", WidgetHost.view(widgetId).findViewById<TextView>(R.id.tv_widget_matches_title).text)
    }

    @Test
    fun competitionsAndTeamsAreSearchable() {
        val activity = WidgetHost.configure(MatchesConfigActivity::class.java, widgetId)
        WidgetHost.chooseAll(activity, "Niederbayern", "Passau")
        WidgetHost.rows(activity) { it.size == 3 }
        // Both icons must have loaded before the search; otherwise the null icon checked below
        // would say nothing about a row reused from the unfiltered list.
        Host.idleUntil { icon(activity, 0) != null && icon(activity, 1) != null }
        search(activity, "klasse")
        // The lower-case query klasse matches Kreisklasse and A-Klasse but not Kreisliga, so
        // matching ignores case and looks at any part of the name.
        assertEquals(listOf("Kreisklasse Passau", "A-Klasse Passau"), WidgetHost.rows(activity) { it.size == 2 })
        // A-Klasse Passau has no image, so its row shows no icon, nor that of a row shown before.
        assertNull(icon(activity, 1))

        search(activity, "")
        WidgetHost.choose(activity, "Kreisliga Passau")
        WidgetHost.rows(activity) { it.size == 3 }
        search(activity, "vils")
        // vils is found inside TSV Vilshofen II, so team names are matched the same way as
        // competitions.
        assertEquals(listOf("TSV Vilshofen II"), WidgetHost.rows(activity) { it.size == 1 })
    }

    @Test
    fun theDashboardListsTheStoredChoicesEachOpeningItsPicker() {
        configureFcPassau()
        val pickers = mapOf(
            "Region Niederbayern" to "Oberbayern",
            "Kreis Passau" to "Straubing",
            "Liga Kreisliga Passau" to "A-Klasse Passau",
            "Mannschaft FC Passau 1920" to "SV Hutthurm")
        // Every round opens a new configuration screen, so each picker is reached from the
        // dashboard and not from the previous round's list.
        for ((row, entry) in pickers) {
            val activity = WidgetHost.configure(MatchesConfigActivity::class.java, widgetId)
            // rowTexts joins a row's text views with a space, so each dashboard row reads as a
            // level label plus the stored name, in the order region, district, league, team.
            assertEquals(pickers.keys.toList(), WidgetHost.rows(activity, R.id.rv_config_dashboard) { it.size == 4 })
            WidgetHost.choose(activity, row, R.id.rv_config_dashboard)
            assertTrue(row, WidgetHost.rows(activity) { it.contains(entry) }.contains(entry))
        }

        val activity = WidgetHost.configure(MatchesConfigActivity::class.java, widgetId)
        WidgetHost.choose(activity, "Mannschaft FC Passau 1920", R.id.rv_config_dashboard)
        WidgetHost.choose(activity, "SV Hutthurm")
        val view = WidgetHost.view(widgetId)
        assertEquals("Spiele SV Hutthurm", view.findViewById<TextView>(R.id.tv_widget_matches_title).text)
        assertTrue(view.findViewById<View>(R.id.iv_widget_matches_header_update).hasOnClickListeners())
        // WidgetHostShadow adds the id each time the app reports changed list data for this
        // widget.
        assertTrue(WidgetHost.shadow.dataChanged.contains(widgetId))
    }
}
