package reminder

import android.app.AlertDialog
import android.content.Context
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TimePicker
import java.util.Calendar

/**
 * Picks a to-do's reminder: a date and a time, starting at [time] (milliseconds); OK hands the
 * chosen moment to [callback], Cancel closes the dialog.
 */
class ReminderDialog(
    context: Context,
    time: Long,
    private val callback: OnReminderSetListener,
) : AlertDialog(context) {

    /** Told the reminder time the user chose, in milliseconds. */
    fun interface OnReminderSetListener {
        fun onReminderSet(time: Long)
    }

    private val datePicker = DatePicker(context)
    private val timePicker = TimePicker(context)

    init {
        // Calendar starts in the default time zone, so the pickers show local date and time.
        val calendar = Calendar.getInstance().apply { timeInMillis = time }
        // Calendar and DatePicker both count months from 0, so the month passes through unchanged.
        datePicker.updateDate(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        timePicker.hour = calendar.get(Calendar.HOUR_OF_DAY)
        timePicker.minute = calendar.get(Calendar.MINUTE)
        setView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(datePicker)
            addView(timePicker)
        })
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ ->
            calendar.set(datePicker.year, datePicker.month, datePicker.dayOfMonth, timePicker.hour, timePicker.minute, 0)
            // Milliseconds are cleared too; without it the result keeps those of the start time.
            calendar.set(Calendar.MILLISECOND, 0)
            callback.onReminderSet(calendar.timeInMillis)
        }
        // AlertDialog closes itself on any button, so Cancel needs no action.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel)) { _, _ -> }
    }
}
