/*
 * Exercises the matches widget as a launcher would. Each widget is set up through the
 * configuration screen, its list is built by a MatchesWidgetService factory and turned into row
 * views by WidgetHost.load, and taps go through header views or the list's fill-in intents. The
 * tests check the title and the nine rows for FC Passau 1920, and how each match state is drawn.
 * They also check team names that shorten with width, the messages for an unconfigured widget or a
 * team without games, the intents that taps start, and a reload without network.
 */
package fenrevia.fupa.widgets.matches

import android.app.Application
import android.appwidget.AppWidgetManager
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import fenrevia.fupa.R
import fenrevia.fupa.widgets.WidgetHost
import fenrevia.fupa.widgets.WidgetHostShadow
import fenrevia.fupa.widgets.matches.configuration.MatchesConfigActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidgetHostShadow::class])
class MatchesWidgetTest {
    private val context = WidgetHost.context

    private fun widgetFor(vararg choices: String): Int {
        val widgetId = WidgetHost.add(MatchesWidgetProvider::class.java, R.layout.widget_matches)
        WidgetHost.chooseAll(WidgetHost.configure(MatchesConfigActivity::class.java, widgetId), *choices)
        return widgetId
    }

    private fun fcPassau() = widgetFor("Niederbayern", "Passau", "Kreisliga Passau", "FC Passau 1920")
    /**
     * Each call creates a new service and factory and loads them, so the rows follow the widget's
     * current options and stored choices.
     */
    private fun rows(widgetId: Int) = WidgetHost.load(WidgetHost.factory(MatchesWidgetService::class.java, widgetId))
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
    private fun shown(view: View, id: Int) = view.findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Each call takes the next started intent from the application's queue, so successive taps are
     * checked in the order they happened.
     */
    private fun nextStarted() = shadowOf(context as Application).nextStartedActivity
    /**
     * Formats the start of today plus the given days in the system zone with a German locale;
     * pattern dd.MM. gives two-digit day and month, each followed by a dot. ApiServerStub derives
     * kickoffs from the requested day, so expected dates are computed rather than fixed.
     */
    private fun daysFromToday(days: Long, pattern: String) = SimpleDateFormat(pattern, Locale.GERMAN)
        .format(Date.from(LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant()))

    private fun assertScore(row: View, text: String, color: Int) {
        assertTrue(shown(row, R.id.tv_matchplan_list_item_score))
        assertEquals(text, text(row, R.id.tv_matchplan_list_item_score))
        assertEquals(context.getColor(color), (row.findViewById<View>(R.id.tv_matchplan_list_item_score).background as ColorDrawable).color)
    }

    @Test
    fun theWidgetShowsTheTeamsMatches() {
        val widgetId = fcPassau()
        // WidgetHost.broadcast addresses the provider directly with the widget id and calls
        // Host.idle afterwards, before the header is read.
        WidgetHost.broadcast(MatchesWidgetProvider::class.java, AppWidgetManager.ACTION_APPWIDGET_UPDATE, widgetId)
        assertEquals("Spiele FC Passau 1920", text(WidgetHost.view(widgetId), R.id.tv_widget_matches_title))
        assertEquals(9, rows(widgetId).size)
    }

    @Test
    fun eachGameStateShowsItsLabelColourOrDate() {
        val rows = rows(fcPassau())
        // The test expects rows in this order: abandoned and cancelled games first, then finished
        // games with the colour of their result, then the live game and the upcoming ones.
        assertScore(rows[0], "Abgebrochen", R.color.match_draw_grey)
        assertScore(rows[1], "Abgesagt", R.color.match_draw_grey)
        assertScore(rows[2], "3:1", R.color.match_won_green)
        assertScore(rows[3], "1:1", R.color.match_draw_grey)
        assertScore(rows[4], "2:0", R.color.match_lost_red)

        // A running game shows LIVE in white on the light blue colour in the date-or-time view
        // instead of a score.
        val live = rows[5].findViewById<TextView>(R.id.tv_matchplan_list_item_date_or_time)
        assertEquals("LIVE", live.text)
        assertEquals(context.getColor(R.color.white), live.currentTextColor)
        assertEquals(context.getColor(R.color.fupahellblau), (live.background as ColorDrawable).color)

        assertTrue(shown(rows[6], R.id.ll_matches_date_and_live_container))
        // A game later today is expected to show a two-digit hours and minutes time in the date
        // view.
        assertTrue(text(rows[6], R.id.tv_matchplan_list_item_date).matches(Regex("\\d\\d:\\d\\d")))
        // Three days ahead the view holds the abbreviated German weekday; ten days ahead it holds
        // the day and month.
        assertEquals(daysFromToday(3, "EE"), text(rows[7], R.id.tv_matchplan_list_item_date_or_time))
        assertEquals(daysFromToday(10, "dd.MM."), text(rows[8], R.id.tv_matchplan_list_item_date_or_time))
        assertTrue(!shown(rows[8], R.id.tv_matchplan_list_item_score) && !shown(rows[8], R.id.ll_matches_date_and_live_container))
    }

    @Test
    fun teamNamesFollowTheWidgetSize() {
        val widgetId = fcPassau()
        // The lambda reloads the list on every call, so each check sees the rows built for the
        // width just set.
        val names = { listOf(R.id.tv_matchplan_list_item_home_team_name, R.id.tv_matchplan_list_item_away_team_name).map { text(rows(widgetId)[2], it) } }
        WidgetHost.resize(MatchesWidgetProvider::class.java, widgetId, 144)
        // At a minimum width of 144 dp both names are empty. At 200 the short forms FCP and SVH
        // appear, and at 250 the longer names appear.
        assertEquals(listOf("", ""), names())
        WidgetHost.resize(MatchesWidgetProvider::class.java, widgetId, 200)
        assertEquals(listOf("FCP", "SVH"), names())
        WidgetHost.resize(MatchesWidgetProvider::class.java, widgetId, 250)
        assertEquals(listOf("FC Passau", "Hutthurm"), names())
        assertEquals("Spiele FC Passau 1920", text(WidgetHost.view(widgetId), R.id.tv_widget_matches_title))
    }

    @Test
    fun anUnconfiguredWidgetAsksToBeSetUpAndATeamWithoutMatchesSaysSo() {
        val unconfigured = WidgetHost.add(MatchesWidgetProvider::class.java, R.layout.widget_matches)
        val message = rows(unconfigured).single()
        assertEquals(context.getString(R.string.matches_widget_error_text_reconfig_widget_title), text(message, R.id.tv_widget_matches_error_view_title))
        // The set-up message row's fill-in intent is expected to open the configuration screen for
        // this same widget id; 0 is the fallback if the extra is missing.
        WidgetHost.clickRow(unconfigured, R.id.list_view_matches_widget_body, message)
        val config = nextStarted()
        assertEquals(MatchesConfigActivity::class.java.name, config.component!!.className)
        assertEquals(unconfigured, config.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))

        val noGames = rows(widgetFor("Niederbayern", "Straubing", "Kreisliga Straubing", "SV Straubing")).single()
        assertEquals(context.getString(R.string.matches_widget_error_text_no_games_title), text(noGames, R.id.tv_widget_matches_error_view_title))
        assertEquals(context.getString(R.string.matches_widget_error_text_no_games_text), text(noGames, R.id.tv_widget_matches_error_view_text))
    }

    @Test
    fun tapsRefreshReconfigureAndOpenTheTeamAndMatchPages() {
        val widgetId = fcPassau()
        val rows = rows(widgetId)
        // Configuration has already reported a data change for this widget, so the record is
        // emptied and the check below depends on the refresh tap alone.
        WidgetHost.shadow.dataChanged.clear()
        WidgetHost.click(widgetId, R.id.iv_widget_matches_header_update)
        assertTrue(WidgetHost.shadow.dataChanged.contains(widgetId))

        WidgetHost.click(widgetId, R.id.iv_widget_matches_header_config)
        assertEquals(MatchesConfigActivity::class.java.name, nextStarted().component!!.className)

        WidgetHost.click(widgetId, R.id.rl_matches_widget_header)
        // The header link is the team's matches page, with today's date in yyyy-MM-dd form.
        assertEquals("/team/fc-passau-m1/matches?date=" + daysFromToday(0, "yyyy-MM-dd"),
            nextStarted().getStringExtra(MatchesWidgetProvider.EXTRA_RELATIVE_URL_ITEM))

        WidgetHost.clickRow(widgetId, R.id.list_view_matches_widget_body, rows[2])
        // ApiServerStub builds each match's linkUrl as /match/ plus its slug, and the row tap is
        // expected to pass it on as it is.
        assertEquals("/match/fc-passau-sv-hutthurm", nextStarted().getStringExtra(MatchesWidgetProvider.EXTRA_RELATIVE_URL_ITEM))
    }

    @Test
    fun anOfflineRefreshKeepsTheList() {
        val factory = WidgetHost.factory(MatchesWidgetService::class.java, fcPassau())
        WidgetHost.load(factory)
        // Every network is removed before the second load on the same factory, which must still
        // return the nine rows loaded before.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).clearAllNetworks()
        assertEquals(9, WidgetHost.load(factory).size)
    }
}
