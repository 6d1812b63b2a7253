/*
 * Lists the transcription languages as a Parcelable enum. Each constant is written as its name()
 * string and read back with valueOf. An unknown or null string therefore throws instead of mapping
 * to a default language.
 */
package com.motorola.aiservices.controller.offlineaudiotranscribe.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.enums.EnumEntriesKt;


import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntries;

public enum Language implements Parcelable {
    ENGLISH,
    SPANISH,
    FRENCH,
    CHINESE;

    private static final EnumEntries<Language> entries = EnumEntriesKt.enumEntries(values());

    public static final Parcelable.Creator<Language> CREATOR = new Language.Creator();

    public static EnumEntries<Language> getEntries() {
        return entries;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Only the name is written, so both sides of a parcel need the same constant names.
        out.writeString(name());
    }

    public static final class Creator implements Parcelable.Creator<Language> {
        @Override
        public final Language createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // For example, the string "FRENCH" is rebuilt as FRENCH. Any string outside the four
            // names throws IllegalArgumentException.
            return Language.valueOf(parcel.readString());
        }

        @Override
        public final Language[] newArray(int i) {
            return new Language[i];
        }
    }
}
