/*
 * Parcelable description of a titled sequence of pages. It holds the pages, start and end icon
 * resources, a title resource, and an optional callback run when the sequence is completed.
 * equals, hashCode and toString all cover the same five fields. writeToParcel flattens those
 * fields in a fixed order, and CREATOR has to read them back in that order: page count, pages, the
 * three ints, then the callback.
 */
package app.notes;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import parcel.ParcelCreator;
import common.AppLog;

public final class TitledPageBuild implements Parcelable {
    public static final Parcelable.Creator<TitledPageBuild> CREATOR = new ParcelCreator(6);
    public final ArrayList pages;
    public final int startIcon;
    public final int endIcon;
    public final int title;
    public final Function0 doOnDone;

    public TitledPageBuild(ArrayList pages, int startIcon, int endIcon, int title, Function0 doOnDone) {
        this.pages = pages;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.title = title;
        this.doOnDone = doOnDone;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof TitledPageBuild)) {
            return false;
        }
        TitledPageBuild pageBuild = (TitledPageBuild) object;
        ArrayList otherPages = pageBuild.pages;
        // Pages are compared by list equality, so two builds with equal pages in the same order
        // match even if they are different list objects.
        if (!Intrinsics.areEqual(pages, otherPages)) {
            return false;
        }
        if (startIcon != pageBuild.startIcon) {
            return false;
        }
        if (endIcon != pageBuild.endIcon) {
            return false;
        }
        if (title != pageBuild.title) {
            return false;
        }
        if (!Intrinsics.areEqual(doOnDone, pageBuild.doOnDone)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = pages.hashCode() * 31;
        int withStart = AppLog.hashStep(startIcon, result, 31);
        int withEnd = AppLog.hashStep(endIcon, withStart, 31);
        int withTitle = AppLog.hashStep(title, withEnd, 31);
        Function0 onDone = this.doOnDone;
        // A null callback adds 0 to the hash, matching equals, which treats two null callbacks as
        // equal.
        return withTitle + (onDone == null ? 0 : onDone.hashCode());
    }

    @Override
    public final String toString() {
        return "PageBuild(pages=" + pages + ", startIcon=" + startIcon + ", endIcon=" + endIcon + ", _title=" + title
                + ", doOnDone=" + doOnDone + ")";
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        ArrayList list = pages;
        // The count goes first so the reader knows how many pages follow. Each element is cast to
        // Parcelable, so a page of any other type throws ClassCastException during the write.
        out.writeInt(list.size());
        for (Parcelable parcelable : (ArrayList<Parcelable>) list) {
            out.writeParcelable(parcelable, flags);
        }
        out.writeInt(startIcon);
        out.writeInt(endIcon);
        out.writeInt(title);
        // The callback is written as a Serializable. A non-null callback that is not Serializable
        // fails the cast and aborts the write.
        out.writeSerializable((Serializable) doOnDone);
    }
}
