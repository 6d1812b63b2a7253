/*
 * Rebuilds a ValueProp from a Parcel by reading its seven fields in the exact order
 * ValueProp.writeToParcel writes them, and supplies typed arrays for Parcelable array support.
 */
package onboarding;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;


public final class ValuePropCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        int navTitle = parcel.readInt();
        ArrayList pages = parcel.createTypedArrayList(Page.CREATOR);
        // A null pages list or a null spKey in the parcel fails here, while both intents may come
        // back null.
        Intrinsics.checkNotNull(pages);
        Intent doneIntent = parcel.readParcelable(Intent.class.getClassLoader(), Intent.class);
        String spKey = parcel.readString();
        Intrinsics.checkNotNull(spKey);
        int doneText = parcel.readInt();
        boolean closeable = parcel.readByte() != 0;
        Intent backIntent = parcel.readParcelable(Intent.class.getClassLoader(), Intent.class);
        return new ValueProp(navTitle, pages, doneIntent, spKey, doneText, closeable, backIntent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ValueProp[size];
    }
}
