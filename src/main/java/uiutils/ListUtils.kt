package uiutils

import android.content.Context
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/** How the app shows a date: the device's zone and locale, and the locale's medium date format. */
class DateFormatConfig(val zone: ZoneId, val locale: Locale, val formatter: DateTimeFormatter)

object ListUtils {
    @JvmStatic
    fun getDateFormatConfig(context: Context): DateFormatConfig {
        // The first of the user's locales, the one resources are shown in.
        val locale = context.resources.configuration.locales[0]
        val zone = ZoneId.systemDefault()
        // The zone lets the formatter print instants as dates on the device's clock.
        return DateFormatConfig(
            zone, locale, DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale).withZone(zone)
        )
    }
}
