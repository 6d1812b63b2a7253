/*
 * Lists the device and user contexts the engine can report, as a Parcelable enum. A constant is
 * parcelled by writing its name() as a string and rebuilt with valueOf, so the parcel form depends
 * on the names and not on declaration order.
 */
package com.motorola.aiservices.contextengine.common;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.enums.EnumEntriesKt;


import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntries;

public enum Contexts implements Parcelable {
    AT_HOME,
    AT_WORK,
    WALKING,
    RUNNING,
    CYCLING,
    STILL,
    IN_VEHICLE,
    CAR_DOCK,
    DRIVING,
    WIRED_HEADSET,
    BLUETOOTH_ACCESSORY_CONNECTED,
    WIFI_AP_CONNECTED,
    CALENDAR_MEETING,
    SCREEN_LOCK,
    ALARM_ALERT,
    RINGER_VOLUME_SETTING,
    CHARGER_CONNECTION,
    BATTERY_CHANGE,
    GPS_STATUS,
    APP_LAUNCH,
    NOTIFICATION_INTERRUPT_FILTER_CHANGE,
    NOTIFICATION_ADDED,
    NOTIFICATION_REMOVED,
    TIME_CHANGED,
    PERIODIC_APP_USAGE,
    BLUETOOTH_SETTING,
    WIFI_SETTING,
    TIMEZONE_CHANGE,
    SLEEP_PATTERN,
    DND_SETTING,
    BATTERY_SAVER_MODE,
    NOTIFICATION_HISTORY_SETTING,
    AIRPLANE_MODE,
    MOBILE_DATA_SETTING,
    CELLULAR_SIGNAL_STRENGTH;

    /**
     * Built once from values() and shared by every getEntries call.
     */
    private static final EnumEntries<Contexts> entries = EnumEntriesKt.enumEntries(values());

    public static final Parcelable.Creator<Contexts> CREATOR = new Contexts.Creator();

    public static EnumEntries<Contexts> getEntries() {
        return entries;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only a string, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Because the name is written, renaming a constant breaks reading parcels from any side
        // that still uses the old name. Reordering the constants is harmless.
        out.writeString(name());
    }

    public static final class Creator implements Parcelable.Creator<Contexts> {
        @Override
        public final Contexts createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // valueOf throws IllegalArgumentException for a name that matches no constant. It
            // throws NullPointerException if readString yields null.
            return Contexts.valueOf(parcel.readString());
        }

        @Override
        public final Contexts[] newArray(int i) {
            return new Contexts[i];
        }
    }
}
