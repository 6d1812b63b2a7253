/*
 * Formats a millisecond timestamp as the device's long date, a space, then its time, using the
 * locale and 12/24-hour setting from the given context. It also holds a fixed GMT+08:00 time zone.
 */
package com.motorola.stylus.note.checklist;

import android.content.Context;
import android.text.format.DateFormat;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public abstract class DateTimeUtils {
    public static final TimeZone TIME_ZONE;

    static {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        Intrinsics.checkNotNullExpressionValue(calendar, "getInstance(...)");
        TIME_ZONE = TimeZone.getTimeZone("GMT+08:00");
    }

    public static String formatDateTime(Context context, long time) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Both parts format the same instant in the formatters' default zone, not TIME_ZONE.
        String str = DateFormat.getLongDateFormat(context).format(new Date(time)) + " " + DateFormat.getTimeFormat(context).format(new Date(time));
        Intrinsics.checkNotNullExpressionValue(str, "toString(...)");
        return str;
    }
}
