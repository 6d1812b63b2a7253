/*
 * Parcelable list of tutorial pages with an optional callback that the tutorial screen runs once
 * its last page is passed.
 */
package app.notes;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import parcel.ParcelCreator;

public final class PageBuild implements Parcelable {
    public static final Parcelable.Creator<PageBuild> CREATOR = new ParcelCreator(5);
    public final ArrayList pages;
    /**
     * May be null; when set, it must also be Serializable to be written to a parcel.
     */
    public final Function0 doOnDone;

    public PageBuild(ArrayList arrayList, Function0 animationCallback) {
        this.pages = arrayList;
        this.doOnDone = animationCallback;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageBuild)) {
            return false;
        }
        PageBuild pageBuild = (PageBuild) obj;
        return Intrinsics.areEqual(this.pages, pageBuild.pages) && Intrinsics.areEqual(this.doOnDone, pageBuild.doOnDone);
    }

    public final int hashCode() {
        int iHashCode = this.pages.hashCode() * 31;
        Function0 animationCallback = this.doOnDone;
        return iHashCode + (animationCallback == null ? 0 : animationCallback.hashCode());
    }

    public final String toString() {
        return "PageBuild(pages=" + this.pages + ", doOnDone=" + this.doOnDone + ")";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        ArrayList arrayList = this.pages;
        // The count is written first so the reading side knows how many pages follow. A reader
        // must read the count, then the pages, then the callback, in this order.
        parcel.writeInt(arrayList.size());
        // Every element must be Parcelable, or the loop's cast fails.
        for (Parcelable page : (ArrayList<Parcelable>) arrayList) {
            parcel.writeParcelable(page, i);
        }
        // A null callback is written as a null serializable.
        parcel.writeSerializable((Serializable) this.doOnDone);
    }
}
