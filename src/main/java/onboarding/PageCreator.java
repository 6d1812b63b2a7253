/*
 * Rebuilds a Page from a parcel by reading its seven fields one after another: image resource,
 * animation name, highlight words, title, summary, bottom text and bottom intent.
 */
package onboarding;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

/** Reads a {@link Page} in the order {@link Page#writeToParcel} writes it. */
public final class PageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        int imageRes = parcel.readInt();
        String anim = parcel.readString();
        int highlightWords = parcel.readInt();
        int title = parcel.readInt();
        int summary = parcel.readInt();
        int bottomText = parcel.readInt();
        // The typed readParcelable call checks the value against Intent, and gives null when null
        // was written in this slot.
        Intent bottomIntent = parcel.readParcelable(Intent.class.getClassLoader(), Intent.class);
        return new Page(imageRes, anim, highlightWords, title, summary, bottomText, bottomIntent);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array's slots start as null; the caller fills them.
        return new Page[size];
    }
}
