/*
 * Lists the device settings the engine tracks, as a Parcelable enum. Each constant travels through
 * a Parcel as its name() string and is read back with valueOf. Several names repeat Contexts
 * constants, such as DND_SETTING, but the two enums are separate types.
 */
package com.motorola.aiservices.contextengine.common;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.enums.EnumEntriesKt;


import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntries;

public enum DeviceSetting implements Parcelable {
    DND_SETTING,
    RINGER_VOLUME_SETTING,
    BATTERY_SAVER_MODE,
    NOTIFICATION_HISTORY_SETTING,
    SAFE_MODE_SETTING,
    WIFI_SETTING,
    BLUETOOTH_SETTING,
    AIRPLANE_MODE,
    MOBILE_DATA_SETTING;

    private static final EnumEntries<DeviceSetting> entries = EnumEntriesKt.enumEntries(values());

    public static final Parcelable.Creator<DeviceSetting> CREATOR = new DeviceSetting.Creator();

    public static EnumEntries<DeviceSetting> getEntries() {
        return entries;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Writing the name ties the parcel to constant names, not ordinals.
        out.writeString(name());
    }

    public static final class Creator implements Parcelable.Creator<DeviceSetting> {
        @Override
        public final DeviceSetting createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // An unknown or null string makes valueOf throw instead of returning a default.
            return DeviceSetting.valueOf(parcel.readString());
        }

        @Override
        public final DeviceSetting[] newArray(int i) {
            return new DeviceSetting[i];
        }
    }
}
