package app.notes

import android.content.Context
import android.text.format.DateUtils

/** The dates that the note cards show. */
object NoteDates {
    /** [time] as the card's date: the day, with the time of day when it is today. */
    @JvmStatic
    fun formatTime(context: Context, time: Long): String {
        // Today's notes show only the time. Older notes show the day with the month abbreviated.
        val flags = if (DateUtils.isToday(time)) DateUtils.FORMAT_SHOW_TIME
        else DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_MONTH
        return DateUtils.formatDateTime(context, time, flags)
    }
}
