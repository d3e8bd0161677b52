package fenrevia.fupa.widgets.matches

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.squareup.picasso.Picasso
import fenrevia.fupa.R
import fenrevia.fupa.model.entities.GameState
import fenrevia.fupa.model.entities.RemoteMatch
import fenrevia.fupa.model.service.MatchesService
import fenrevia.fupa.util.ConnectivityUtils
import fenrevia.fupa.util.DateUtils
import fenrevia.fupa.widgets.WidgetConstants
import fenrevia.fupa.widgets.matches.configuration.MatchesConfigActivity
import fenrevia.fupa.widgets.utils.WidgetConfigUtils

/**
 * This class contains the logic for creating views for the list inside the game widget
 */
class MatchesRemoteViewsFactory
/**
 * Constructor
 * @param context - Context
 * @param intent - Intent
 */
    (private val context: Context,
     private val intent: Intent) : RemoteViewsService.RemoteViewsFactory {

    private var mAppWidgetId: Int = 0
    private var showErrorView: Boolean = false
    private var setReconfigerIntent: Boolean = false
    private var widgetSize: Int = 0

    /** The API Service object */
    private val apiService: MatchesService

    /** A list that contains all upcoming matches */
    private val matchesItemsList: MutableList<RemoteMatch>

    /** The team slug for requesting data */
    private var teamSlug: String? = ""

    /** The team season slug */
    private var teamSeasonSlug: String = ""

    /** Custom text for the error view */
    private var customErrorTitle: String = ""
    /** Custom text for the error view */
    private var customErrorText: String = ""


    init {
        this.apiService = MatchesService.create()
        this.matchesItemsList = ArrayList()
    }

    override fun onCreate() {
        // Get the widget configuration data
        this.mAppWidgetId = intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
        )
    }

    override fun onDestroy() {
        // In onDestroy() you should tear down anything that was setup for your data source,
        // eg. cursors, connections, etc.
    }

    override fun getCount(): Int {
        return if (this.showErrorView) 1 else this.matchesItemsList.size
    }


    // Called for every row, so the error check and the size lookup run each time; the empty-list
    // check also sets showErrorView, which then holds until the next successful load with matches
    // clears it.
    override fun getViewAt(position: Int): RemoteViews {
        this.checkIfWidgetSizeIsSmall()

        // An empty list switches to the no-games message here even when onDataSetChanged never
        // reached the server, e.g. offline on the first load; the reconfigure message stays.
        if (this.matchesItemsList.isEmpty() && !this.setReconfigerIntent) {
            this.showNoGamesView()
        }

        // Check if error view should be shown
        if (this.showErrorView) {
            // While the error flag is set, getCount returns 1, so only position 0 reaches this
            // branch and the list is never indexed.
            val viewErrorMessage = RemoteViews(this.context.packageName, R.layout.widget_matches_list_error_item)

            viewErrorMessage.setTextViewText(R.id.tv_widget_matches_error_view_title, this.customErrorTitle)
            viewErrorMessage.setTextViewText(R.id.tv_widget_matches_error_view_text, this.customErrorText)

            // Set reconfig intent if needed
            if (this.setReconfigerIntent) {
                // The reconfig action string is passed where row items pass their match URL, so
                // the click handler can tell the two apart by that value.
                viewErrorMessage.setOnClickFillInIntent(R.id.ll_matchplan_list_error_item, WidgetConfigUtils.getFillIntent(
                        MatchesWidgetProvider.RECONFIG_ACTION,
                        MatchesWidgetProvider.EXTRA_RELATIVE_URL_ITEM,
                        this.mAppWidgetId
                ))
            }

            return viewErrorMessage
        }


        // Get the fill-intent for the item at 'position'
        val fillInIntent = WidgetConfigUtils.getFillIntent(
                this.matchesItemsList[position].getMatchUrl(),
                MatchesWidgetProvider.EXTRA_RELATIVE_URL_ITEM,
                this.mAppWidgetId
        )

        // Create a mRemoteViews at position 'position' using the corresponding item layout
        val matchesRemoteView = RemoteViews(this.context.packageName, R.layout.widget_matches_list_item)

        this.setTeamNamesForWidgetSize(matchesRemoteView, position)
        this.showGameState(position, matchesRemoteView)

        // Load home team icon into image view
        var homeTeamIcon: String? = null
        if (this.matchesItemsList[position].homeTeam != null && this.matchesItemsList[position].homeTeam!!.image != null) {
            homeTeamIcon = this.matchesItemsList[position].homeTeam!!.image!!.getImageUrl(WidgetConstants.remoteImageClubCdnDimensions)
        }

        this.loadImageIntoImageView(matchesRemoteView, homeTeamIcon, R.id.iv_matchplan_list_item_home_team_icon)

        // Load away team icon into image view
        var awayTeamImage: String? = null
        if (this.matchesItemsList[position].awayTeam != null &&
                this.matchesItemsList[position].awayTeam!!.image != null) {
            awayTeamImage = this.matchesItemsList[position].awayTeam!!.image!!.getImageUrl(WidgetConstants.remoteImageClubCdnDimensions)
        }

        this.loadImageIntoImageView(matchesRemoteView, awayTeamImage, R.id.iv_matchplan_list_item_away_team_icon)

        // Set the fill-in-intent which will be provided with a pending intent when the user
        // touch's on the item
        matchesRemoteView.setOnClickFillInIntent(R.id.ll_matchplan_list_item, fillInIntent)

        return matchesRemoteView
    }

    override fun getLoadingView(): RemoteViews? {
        // You can create a custom loading view (for instance when getViewAt() is slow.) If you
        // return null here, you will get the default loading view.
        return null
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    // Runs on a binder thread where blocking calls are allowed, which is why the request below
    // uses the synchronous execute() and images are fetched with Picasso's blocking get().
    override fun onDataSetChanged() {
        Log.w("Matches Widget", "onDataSetChanged")

        // Only reload the widget if the internet is available
        if (ConnectivityUtils(context).isInternetAvailable) {
            try {
                val sharedPref = this.context.getSharedPreferences(
                        MatchesConfigActivity.MATCHES_SHARED_PREFS, Context.MODE_PRIVATE
                )

                // Preferences are keyed per widget by appending the widget id, so several widget
                // instances can follow different teams.
                this.teamSlug = sharedPref.getString(
                        MatchesConfigActivity.KEY_TEAM_SLUG + mAppWidgetId,
                        null
                )

                // A missing slug means this widget id has no stored configuration, so the user is
                // asked to reconfigure instead of sending a request.
                if (this.teamSlug == null) {
                    // Check if a widget has been deleted/updated and so the user has to reconfigure the remaining games widget
                    this.showReconfigView()
                } else {
                    // Clearing the error flag before the request means an unsuccessful response
                    // leaves the old list visible without the reconfig message.
                    this.hideReconfigView()

                    val call = this.apiService.getOverseasonMatchplan(
                            this.teamSlug!!,
                            DateUtils.createPointerWithCurrentDate()
                    )

                    // Execute synchronous
                    val response = call.execute()

                    if (response.isSuccessful) {
                        Log.w("Matches Widget", "after hideReconfigView")

                        // Cleared only after a successful response, so a failed request never
                        // empties a list that was already shown.
                        this.matchesItemsList.clear()

                        // A null body throws here and is swallowed by the catch below, leaving the
                        // list empty and the flags unchanged.
                        if (response.body()!!.matches.size > 0) {
                            // The season slug is kept because getGameState compares against it to
                            // decide win, draw or loss from this team's point of view.
                            this.teamSeasonSlug = response.body()!!.teamSeason.slug
                            this.matchesItemsList.addAll(response.body()!!.matches)
                        } else {
                            // The list was already cleared, so getViewAt would reach the same
                            // state; setting it here also updates getCount before the host asks
                            // for it.
                            this.showNoGamesView()
                        }
                    }
                }
            } catch (e: Exception) {
                Log.w("Matches Widget", "Catched error: " + e.localizedMessage)
            }
        } else {
            Log.w("Matches Widget", "No internet connection available")
        }
    }

    /**
     * Loads a image into a remote views image view
     * @param imageUrl - Url to the image
     * @param imageViewId Image View id in which it should load
     */
    private fun loadImageIntoImageView(remoteViews: RemoteViews, imageUrl: String?, imageViewId: Int) {
        try {
            // Blocks until the image is loaded; a null or failing URL throws and ends up with the
            // placeholder, so every row always gets an image.
            val bitmap: Bitmap = Picasso.get().load(imageUrl).get()

            remoteViews.setImageViewBitmap(imageViewId, bitmap)
        } catch (e: Exception) {
            e.printStackTrace()

            remoteViews.setImageViewResource(imageViewId, R.drawable.notification_icon_small_player)
        }

    }

    /**
     * Set up a score textview with a date or time as string
     * @param remoteViews - The remote views
     * @param dateString - The date as string
     */
    private fun setUpScoreDateTextView(remoteViews: RemoteViews, dateString: String?) {
        // Each score setup sets all three views' visibility, because recycled RemoteViews rows
        // could otherwise keep a view from an earlier state.
        remoteViews.setViewVisibility(R.id.tv_matchplan_list_item_score, View.GONE)
        remoteViews.setViewVisibility(R.id.ll_matches_date_and_live_container, View.GONE)
        remoteViews.setViewVisibility(R.id.tv_matchplan_list_item_date_or_time, View.VISIBLE)
        remoteViews.setTextViewText(R.id.tv_matchplan_list_item_date_or_time, dateString)
        remoteViews.setTextColor(R.id.tv_matchplan_list_item_date_or_time,
                this.context.resources.getColor(R.color.text_dark, this.context.theme))
        remoteViews.setInt(R.id.tv_matchplan_list_item_date_or_time, "setBackgroundResource", 0)
    }

    /**
     * Set up a textview below the score with a date or time as string, including live ticker state
     * @param remoteViews - The remote views
     * @param dateString - The date as string
     */
    private fun setUpScoreDateAndLiveTextView(remoteViews: RemoteViews, dateString: String?) {
        remoteViews.setViewVisibility(R.id.tv_matchplan_list_item_score, View.GONE)
        remoteViews.setViewVisibility(R.id.ll_matches_date_and_live_container, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.tv_matchplan_list_item_date_or_time, View.GONE)
        remoteViews.setTextViewText(R.id.tv_matchplan_list_item_date, dateString)
    }

    /**
     * Set up the special case if a game is live
     * @param remoteViews - The remote view
     * @param scoreString - The current score text to display
     */
    private fun setUpLiveScoreTextView(remoteViews: RemoteViews, scoreString: String?) {
        setUpScoreDateTextView(remoteViews, scoreString)

        // Live rows get white text on the light-blue background; setUpScoreDateTextView resets
        // both for the other rows.
        remoteViews.setTextColor(R.id.tv_matchplan_list_item_date_or_time,
                this.context.resources.getColor(R.color.white, this.context.theme))

        remoteViews.setInt(R.id.tv_matchplan_list_item_date_or_time,
                "setBackgroundResource", R.color.fupahellblau)
    }

    /**
     * Set up the score text view
     * @param remoteViews - The remote views object
     * @param scoreString - The score as string
     * @param colorId - The background color for the text view
     */
    private fun setUpScoreTextView(remoteViews: RemoteViews, scoreString: String?, colorId: Int) {
        remoteViews.setViewVisibility(R.id.tv_matchplan_list_item_score, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.ll_matches_date_and_live_container, View.GONE)
        remoteViews.setViewVisibility(R.id.tv_matchplan_list_item_date_or_time, View.GONE)
        remoteViews.setTextViewText(R.id.tv_matchplan_list_item_score, scoreString)
        remoteViews.setInt(R.id.tv_matchplan_list_item_score, "setBackgroundResource", colorId)
    }

    /**
     * Checks if the widget is created with a small size and stores it in [widgetSize]
     */
    private fun checkIfWidgetSizeIsSmall() {
        // Read on every row instead of once in onCreate, so a size chosen in the config activity
        // takes effect on the next redraw.
        val sharedPref = this.context.getSharedPreferences(
                MatchesConfigActivity.MATCHES_SHARED_PREFS, Context.MODE_PRIVATE
        )

        // 0 is the default when nothing is stored; no branch in setTeamNamesForWidgetSize handles
        // it, so the layout's own name text stays.
        this.widgetSize = sharedPref.getInt(
                MatchesConfigActivity.KEY_WIDGET_IS_SIZE_SMALL + this.mAppWidgetId,
                0
        )
    }

    /**
     * Set's the team names for the widget size. Size 1 sets no names, 2 sets short names and 3 sets middle names
     * @param remoteViews - The remote view
     * @param position - The position in matches list
     */
    private fun setTeamNamesForWidgetSize(remoteViews: RemoteViews, position: Int) {
        //Small widget, don't set the names
        when (this.widgetSize) {
            // Names are blanked instead of hidden, so the row keeps its layout.
            MatchesWidgetProvider.WIDGET_SIZE_SMALL -> {
                remoteViews.setTextViewText(R.id.tv_matchplan_list_item_home_team_name, "")
                remoteViews.setTextViewText(R.id.tv_matchplan_list_item_away_team_name, "")
            }
            // toString on a null team or name produces the text "null", which is what the row
            // shows in that case.
            MatchesWidgetProvider.WIDGET_SIZE_MEDIUM -> {
                // Medium widget
                remoteViews.setTextViewText(
                        R.id.tv_matchplan_list_item_home_team_name,
                        this.matchesItemsList[position].homeTeam?.getShortName().toString()
                )

                remoteViews.setTextViewText(
                        R.id.tv_matchplan_list_item_away_team_name,
                        this.matchesItemsList[position].awayTeam?.getShortName().toString()
                )
            }
            MatchesWidgetProvider.WIDGET_SIZE_LARGE -> {
                //Large widget
                remoteViews.setTextViewText(
                        R.id.tv_matchplan_list_item_home_team_name,
                        this.matchesItemsList[position].homeTeam?.getMiddleName().toString()
                )

                remoteViews.setTextViewText(
                        R.id.tv_matchplan_list_item_away_team_name,
                        this.matchesItemsList[position].awayTeam?.getMiddleName().toString()
                )
            }
        }
    }

    /**
     * Sets the error view to show a reconfig infotext message
     */
    private fun showReconfigView() {
        // Also enables the reconfig click, so a tap on the message opens configuration for this
        // widget id.
        this.showErrorView = true
        this.setReconfigerIntent = true
        this.customErrorTitle =
                this.context.resources.getString(R.string.matches_widget_error_text_reconfig_widget_title)
        this.customErrorText =
                this.context.resources.getString(R.string.matches_widget_error_text_reconfig_widget_text)
    }

    /**
     * Hides the reconfig view message
     */
    private fun hideReconfigView() {
        this.showErrorView = false
        this.setReconfigerIntent = false
    }

    /**
     * Sets the error view to show a no games message
     */
    private fun showNoGamesView() {
        this.showErrorView = true
        // The no-games message has no click action; clearing the flag keeps an earlier reconfig
        // intent from applying here.
        this.setReconfigerIntent = false
        this.customErrorTitle =
                this.context.resources.getString(R.string.matches_widget_error_text_no_games_title)
        this.customErrorText =
                this.context.resources.getString(R.string.matches_widget_error_text_no_games_text)
    }

    /**
     * Logic for showing the correct game state
     * @param position - The position in list
     * @param remoteViews - The remote view
     */
    private fun showGameState(position: Int, remoteViews: RemoteViews) {
        // Every listed state sets all score views; the empty else leaves the row as the layout or
        // a recycled view had it.
        val gameState = this.matchesItemsList[position].getGameState(this.teamSeasonSlug)

        when (gameState) {
            GameState.WIN -> setUpScoreTextView(
                    remoteViews,
                    this.matchesItemsList[position].score,
                    R.color.match_won_green
            )
            GameState.DRAW -> setUpScoreTextView(
                    remoteViews,
                    this.matchesItemsList[position].score,
                    R.color.match_draw_grey
            )
            GameState.LOST -> setUpScoreTextView(
                    remoteViews,
                    this.matchesItemsList[position].score,
                    R.color.match_lost_red
            )
            GameState.DEFAULT -> {
                // Upcoming matches with a live ticker show the date under the date-and-live
                // container, otherwise only the plain date text.
                if (this.matchesItemsList[position].isLiveTickerSet) {
                    this.setUpScoreDateAndLiveTextView(
                            remoteViews,
                            DateUtils.formatTimeStampToUpcomingGame(
                                    this.matchesItemsList[position].kickoff
                            )
                    )
                } else {
                    this.setUpScoreDateTextView(
                            remoteViews,
                            DateUtils.formatTimeStampToUpcomingGame(
                                    this.matchesItemsList[position].kickoff
                            )
                    )
                }
            }
            // Kickoff today shows only the time; within five days it shows the weekday instead of
            // a full date.
            GameState.TODAY -> {
                if (this.matchesItemsList[position].isLiveTickerSet) {
                    this.setUpScoreDateAndLiveTextView(
                            remoteViews,
                            DateUtils.formatDateToTime(this.matchesItemsList[position].kickoff)
                    )
                } else {
                    this.setUpScoreDateTextView(
                            remoteViews,
                            DateUtils.formatDateToTime(this.matchesItemsList[position].kickoff)
                    )
                }
            }
            GameState.WITHIN5DAYS -> {
                if (this.matchesItemsList[position].isLiveTickerSet) {
                    this.setUpScoreDateAndLiveTextView(
                            remoteViews,
                            DateUtils.formatTimeToWeekDay(this.matchesItemsList[position].kickoff)
                    )
                } else {
                    this.setUpScoreDateTextView(
                            remoteViews,
                            DateUtils.formatTimeToWeekDay(this.matchesItemsList[position].kickoff)
                    )
                }
            }
            // Live games show a fixed label, not the score, styled by setUpLiveScoreTextView.
            GameState.LIVE -> setUpLiveScoreTextView(
                    remoteViews,
                    this.context.resources.getString(R.string.matches_widget_game_state_live)
            )
            // Cancelled and aborted reuse the draw grey and show a label in place of the score.
            GameState.CANCELLED -> setUpScoreTextView(
                    remoteViews,
                    this.context.resources.getString(R.string.matches_widget_game_state_cancelled),
                    R.color.match_draw_grey
            )
            GameState.ABORTED -> setUpScoreTextView(
                    remoteViews,
                    this.context.resources.getString(R.string.matches_widget_game_state_aborted),
                    R.color.match_draw_grey
            )
            else -> {
            }
        }
    }
}
