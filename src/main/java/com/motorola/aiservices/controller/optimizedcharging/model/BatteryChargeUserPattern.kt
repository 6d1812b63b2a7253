package com.motorola.aiservices.controller.optimizedcharging.model

import android.os.Parcelable
import java.util.Calendar
import kotlinx.parcelize.Parcelize

@Parcelize
class BatteryChargeUserPattern(
    private val plugInStartMinutes: Int,
    private val plugInEndMinutes: Int,
    private val plugOutStartMinutes: Int,
    private val plugOutEndMinutes: Int,
    private val weight: Double
) : Parcelable {

    /**
     * Converts minutes of the day into a calendar set to that hour and minute,
     * moved to the next day when the current hour is after the target hour.
     */
    private fun getCalendar(minutesOfDay: Int): Calendar {
        val calendar = Calendar.getInstance()
        val hours = minutesOfDay / MINUTES_IN_HOUR
        val minutes = minutesOfDay % MINUTES_IN_HOUR

        // Only the hour is compared, so a target later in the current hour (e.g. now 14:10, target
        // 14:50) stays today, while an earlier one (14:05) still lands today and may already be
        // past.
        if (calendar.get(Calendar.HOUR_OF_DAY) > hours) {
            calendar.add(Calendar.DATE, 1)
        }
        // Seconds and milliseconds keep the current time's values; only hour and minute are
        // replaced.
        calendar.set(Calendar.HOUR_OF_DAY, hours)
        calendar.set(Calendar.MINUTE, minutes)

        return calendar
    }

    /**
     * Each read builds a new Calendar from the current time, so results differ across reads.
     */
    val plugInStart: Calendar get() = getCalendar(plugInStartMinutes)
    val plugInEnd: Calendar get() = getCalendar(plugInEndMinutes)
    val plugOutStart: Calendar get() = getCalendar(plugOutStartMinutes)
    val plugOutEnd: Calendar get() = getCalendar(plugOutEndMinutes)
    val patternWeight: Double get() = weight

    companion object {
        const val MINUTES_IN_HOUR = 60
    }
}
