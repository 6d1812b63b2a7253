/*
 * Describes a whole value prop flow: a title, the ordered list of Page objects shown in it,
 * optional intents for finishing and for going back, a key string, a done text id and whether the
 * flow may be closed. Like Page, it has field-wise equals, hashCode and toString. It is written to
 * a Parcel in the exact order ValuePropCreator reads it back, which is how ValuePropActivity
 * receives it as an intent extra and passes it on to its fragment.
 */
package onboarding;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.motorola.stylus.R;

import java.util.ArrayList;



import common.AppLog;

public final class ValueProp implements Parcelable {

    public final int navTitle;

    /**
     * Must be non-null, because hashCode calls pages.hashCode() directly; ValuePropCreator rejects
     * a null list when reading.
     */
    public final ArrayList pages;

    public final Intent doneIntent;

    public final String spKey;

    public final int doneText;

    /**
     * Read by ValuePropActivity.onBackPressed to decide whether the default back handling runs
     * before the task is finished.
     */
    public final boolean closeable;

    public final Intent backIntent;

    public ValueProp(
            final int navTitle,
            final ArrayList pages,
            final Intent doneIntent,
            final String spKey,
            final int doneText,
            final boolean closeable,
            final Intent backIntent) {
        this.navTitle = navTitle;
        this.pages = pages;
        this.doneIntent = doneIntent;
        this.spKey = spKey;
        this.doneText = doneText;
        this.closeable = closeable;
        this.backIntent = backIntent;
    }

    /** Bits set in {@code mask} choose defaults for the title and the done text. */
    public ValueProp(final int navTitle, final ArrayList pages, final String spKey, final int mask) {
        // The short form always sets closeable to true and both intents to null. Bit 1 zeroes
        // navTitle; bit 0x10 makes doneText R.string.done, and without it doneText is 0. Example:
        // mask 0x11 yields navTitle 0 and doneText R.string.done.
        this(
                (mask & 1) != 0 ? 0 : navTitle,
                pages,
                null,
                spKey,
                (mask & 0x10) != 0 ? R.string.done : 0,
                true,
                null);
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof final ValueProp valueProp)) return false;

        if (navTitle != valueProp.navTitle) return false;
        // ArrayList equality compares the sizes and then each Page in order with Page.equals.
        if (!Intrinsics.areEqual(pages, valueProp.pages)) return false;
        if (!Intrinsics.areEqual(doneIntent, valueProp.doneIntent)) return false;
        if (!Intrinsics.areEqual(spKey, valueProp.spKey)) return false;
        if (doneText != valueProp.doneText) return false;
        if (closeable != valueProp.closeable) return false;
        if (!Intrinsics.areEqual(backIntent, valueProp.backIntent)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines navTitle, pages and doneIntent (null counts as 0) into the seed, then folds
        // spKey and doneText through AppLog.hashStep with 31. It then adds the closeable hash,
        // multiplies by 31 and adds the backIntent hash, which is 0 when null.
        return (Boolean.hashCode(closeable)
                                + AppLog.hashStep(
                                        doneText,
                                        AppLog.hashStep(
                                                spKey,
                                                ((pages.hashCode() + Integer.hashCode(navTitle) * 31) * 31
                                                                + (doneIntent == null ? 0 : doneIntent.hashCode()))
                                                        * 31,
                                                31),
                                        31))
                        * 31
                + (backIntent != null ? backIntent.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ValueProp(navTitle="
                + navTitle
                + ", pages="
                + pages
                + ", doneIntent="
                + doneIntent
                + ", spKey="
                + spKey
                + ", doneText="
                + doneText
                + ", closeable="
                + closeable
                + ", backIntent="
                + backIntent
                + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");

        parcel.writeInt(navTitle);
        // Written as a typed list, each Page through its own writeToParcel, to match
        // createTypedArrayList(Page.CREATOR) on the reading side.
        parcel.writeTypedList(pages);
        parcel.writeParcelable(doneIntent, flags);
        parcel.writeString(spKey);
        parcel.writeInt(doneText);
        // closeable travels as byte 1 or 0, and ValuePropCreator reads any nonzero byte back as
        // true.
        parcel.writeByte(closeable ? (byte) 1 : (byte) 0);
        parcel.writeParcelable(backIntent, flags);
    }

    public static final ValuePropCreator CREATOR = new ValuePropCreator();
}
