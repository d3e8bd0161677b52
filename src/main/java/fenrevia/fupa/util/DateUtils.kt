package fenrevia.fupa.util

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * All formats use Locale.GERMAN, so weekday names from "EE" come out in German, e.g. "Mo". A new
 * SimpleDateFormat is built per call because the class is not thread-safe.
 */
object DateUtils {
    /**
     * "Z" expects an RFC 822 offset such as +0200; an input like "2024-05-01T18:30:00+02:00" with
     * a colon does not parse.
     */
    private const val serverDateFormat = "yyyy-MM-dd'T'HH:mm:ssZ"
    private const val pointerDateFormat = "yyyy-MM-dd"
    private const val upcomingGameDateFormat = "dd.MM."
    private const val dayOfWeekFormat = "EE"
    private const val timeFormat = "HH:mm"

    /**
     * Returns the current date as a "pointer"
     * @return Creates a string with today's date formatted as  yyyy-MM-dd
     */
    fun createPointerWithCurrentDate(): String {
        val dateFormat = SimpleDateFormat(pointerDateFormat, Locale.GERMAN)
        return dateFormat.format(Date())
    }

    /**
     * Returns a "dd.MM." -formatted date for the given date string.
     * @param dateString String with a date formatted as yyyy-MM-dd'T'HH:mm:ssZ
     * @return String with date formatted as dd.MM., or an empty string if parsing fails
     */
    fun formatTimeStampToUpcomingGame(dateString: String): String {
        return reformatDate(dateString, serverDateFormat, upcomingGameDateFormat) ?: ""
    }

    /**
     * Checks if the specified game start date is in the future
     * @param dateString String with game time formatted as yyyy-MM-dd'T'HH:mm:ssZ
     * @return true if time is in the future, false in any other case
     */
    fun isDateInFuture(dateString: String): Boolean {
        // Unlike reformatDate, a parse failure here throws ParseException to the caller instead of
        // returning false.
        val dateFormat = SimpleDateFormat(serverDateFormat, Locale.GERMAN)
        val date = dateFormat.parse(dateString)
        val now = Date()
        return (date != null && date.after(now))
    }

    fun isGameLive(dateString: String): Boolean {
        val dateFormat = SimpleDateFormat(serverDateFormat, Locale.GERMAN)
        val date = dateFormat.parse(dateString)
        if (date != null) {
            // 105 minutes = 6,300,000 ms. Live means strictly after kickoff and strictly before
            // kickoff plus that span.
            val gameLengthWithExtraMargin: Long = (90 * 60000) + (15 * 60000) //90 minutes game time + 15 minutes buffer
            val gameEnd: Date = Date(date.time + gameLengthWithExtraMargin)

            val now: Date = Date()
            if (now.after(date) && now.before(gameEnd)) {
                return true
            }
        }

        return false
    }

    /**
     * Compares calendar days in the device time zone; an unparsable string gives "" and so false.
     */
    fun isGameToday(dayString: String): Boolean {
        val todaysDate: String = createPointerWithCurrentDate()
        val gameDay: String = reformatDate(dayString, serverDateFormat, pointerDateFormat) ?: ""

        return gameDay.equals(todaysDate, true)
    }

    /**
     * Also true for past games, since only the upper bound is checked. Throws ParseException on
     * bad input.
     */
    fun isGameWithIn5Days(dateString: String): Boolean {
        val dateFormat = SimpleDateFormat(serverDateFormat, Locale.GERMAN)
        val date = dateFormat.parse(dateString)
        if (date != null) {
            val timeTill5DaysInMillis: Long = getMilliSecondsForDays(5)
            val fiveDaysFromNow: Date = Date(Date().time + timeTill5DaysInMillis)
            if (date.before(fiveDaysFromNow)) {
                return true
            }
        }

        return false
    }

    /**
     * Returns the weekday for the given date
     * @param dateString String with a date formatted as yyyy-MM-dd'T'HH:mm:ssZ
     * @return String with weekday in format EE
     */
    fun formatTimeToWeekDay(dateString: String): String {
        return reformatDate(dateString, serverDateFormat, dayOfWeekFormat) ?: ""
    }

    /**
     * Returns the time from a Date
     * @param dateString String with a date formatted as yyyy-MM-dd'T'HH:mm:ssZ
     * @return String with time formatted as HH:mm
     */
    fun formatDateToTime(dateString: String): String {
        return reformatDate(dateString, serverDateFormat, timeFormat) ?: ""
    }

    /**
     * Checks if "now" is before the given timeStamp plus 10 minutes
     * @param lastOpenedTimeStamp
     * @return true if "now" is before lastOpenedTimeStamp + 10 minutes, false in any other case
     */
    fun isWithin10Minutes(lastOpenedTimeStamp: Date?): Boolean {
        return if(lastOpenedTimeStamp == null) {
            false
        } else {
            val tenMinutesFromLastOpen: Date = Date(lastOpenedTimeStamp.time + 10 * 60 * 1000)
            val now: Date = Date()
            now.before(tenMinutesFromLastOpen)
        }
    }

    /**
     * Returns null on a parse failure or a null parse result, logging a warning for exceptions.
     */
    private fun reformatDate(
        dateString: String,
        inputDateFormatString: String,
        outputDateFormatString: String
    ): String? {
        try {
            val inputDateFormat = SimpleDateFormat(inputDateFormatString, Locale.GERMAN)
            val parsedDate = inputDateFormat.parse(dateString)
            val outDateFormat = SimpleDateFormat(outputDateFormatString, Locale.GERMAN)
            if (parsedDate != null) {
                return outDateFormat.format(parsedDate).toString()
            }
        } catch (e: Exception) {
            Log.w("DateUtils", "Error parsing date string in outputformat, ${e.localizedMessage}")
        }

        return null
    }

    private fun getMilliSecondsForDays(days: Int): Long {
        // Computed in Int: 5 days is 432,000,000 ms, fine, but above 24 days the product overflows
        // before toLong.
        return (days * 24 * 60 * 60 * 1000).toLong()
    }
}
