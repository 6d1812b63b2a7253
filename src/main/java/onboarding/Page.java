/*
 * Holds the settings of one page as seven public final fields and gives them value semantics:
 * equals, hashCode and toString cover the same fields, and writeToParcel flattens them so a Page
 * can travel inside the pages list of a ValueProp. The full constructor stores its arguments as
 * given, and the masked constructor fills in defaults and then delegates to it.
 */
package onboarding;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import common.AppLog;


public final class Page implements Parcelable {

    public final int imageRes;

    public final String anim;

    /**
     * Only the seven-argument constructor can set this; the masked constructor always passes 0.
     */
    public final int highlightWords;

    public final int title;

    public final int summary;

    public final int bottomText;

    /**
     * May be null; equals, hashCode and writeToParcel all allow that.
     */
    public final Intent bottomIntent;

    public Page(
            final int imageRes,
            final String anim,
            final int highlightWords,
            final int title,
            final int summary,
            final int bottomText,
            final Intent bottomIntent) {
        this.imageRes = imageRes;
        this.anim = anim;
        this.highlightWords = highlightWords;
        this.title = title;
        this.summary = summary;
        this.bottomText = bottomText;
        this.bottomIntent = bottomIntent;
    }

    /** Bits set in {@code mask} replace the matching arguments with their defaults. */
    public Page(
            final int imageRes,
            final String anim,
            final int title,
            final int summary,
            final int bottomText,
            final Intent bottomIntent,
            final int mask) {
        // Each tested bit zeroes or nulls one argument. Bits 0x4, 0x8 and 0x10 are not tested, so
        // title and summary are always kept. Example: mask 0x21 gives imageRes 0 and bottomText 0,
        // while anim and bottomIntent pass through unchanged.
        this(
                (mask & 1) != 0 ? 0 : imageRes,
                (mask & 2) != 0 ? null : anim,
                0,
                title,
                summary,
                (mask & 0x20) != 0 ? 0 : bottomText,
                (mask & 0x40) != 0 ? null : bottomIntent);
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof final Page page)) return false;

        if (imageRes != page.imageRes) return false;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so a null anim
        // matches only another null.
        if (!Intrinsics.areEqual(anim, page.anim)) return false;
        if (highlightWords != page.highlightWords) return false;
        if (title != page.title) return false;
        if (summary != page.summary) return false;
        if (bottomText != page.bottomText) return false;
        if (!Intrinsics.areEqual(bottomIntent, page.bottomIntent)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in the order equals checks them. The seed is imageRes times 31 plus the
        // anim hash (0 for null), times 31. Each AppLog.hashStep call then takes the next field,
        // the running value and 31, and the bottomIntent hash, 0 when null, is added last.
        return AppLog.hashStep(
                        bottomText,
                        AppLog.hashStep(
                                summary,
                                AppLog.hashStep(
                                        title,
                                        AppLog.hashStep(
                                                highlightWords,
                                                (Integer.hashCode(imageRes) * 31 + (anim == null ? 0 : anim.hashCode())) * 31,
                                                31),
                                        31),
                                31),
                        31)
                + (bottomIntent != null ? bottomIntent.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Page(imageRes="
                + imageRes
                + ", anim="
                + anim
                + ", highlightWords="
                + highlightWords
                + ", title="
                + title
                + ", summary="
                + summary
                + ", bottomText="
                + bottomText
                + ", bottomIntent="
                + bottomIntent
                + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");

        // The field order here is the wire format; whatever reads a Page back must take the same
        // seven values in this order, or later fields get the wrong bytes.
        parcel.writeInt(imageRes);
        parcel.writeString(anim);
        parcel.writeInt(highlightWords);
        parcel.writeInt(title);
        parcel.writeInt(summary);
        parcel.writeInt(bottomText);
        parcel.writeParcelable(bottomIntent, flags);
    }

    /**
     * Android looks up a public static field with exactly this name to rebuild Page objects, as
     * ValuePropCreator does through createTypedArrayList.
     */
    public static final PageCreator CREATOR = new PageCreator();
}
