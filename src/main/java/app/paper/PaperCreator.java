/*
 * Parcelable creator for Paper: a paper travels as one string and is rebuilt through
 * Paper(String); a null string is turned into an empty one before parsing.
 */
package app.paper;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class PaperCreator implements Parcelable.Creator<Paper> {
    @Override
    public final Paper createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        String readString = parcel.readString();
        if (readString == null) {
            readString = "";
        }
        return new Paper(readString);
    }

    @Override
    public final Paper[] newArray(int i10) {
        return new Paper[i10];
    }
}
