/*
 * Carries one segment of a doodle across a Parcel: a style header, a visibility flag, a layout
 * shape and a list of strokes. The Parcel constructor reads these back in exactly the order
 * writeToParcel writes them (header, one flag byte, shape, typed stroke list), so the two must
 * change together or unparcelling reads the wrong types.
 */
package com.motorola.live.message.note.doodle.stroke;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.Keep;

import drawing.stroke.Stroke;

import java.util.ArrayList;

import app.notes.Intrinsics;

import live.renderer.StyleParams;

import stroke.LayoutParams;
import stroke.ParcelCreator;
import stroke.StrokeBase;
import stroke.StrokeDefaults;

import util.IndexedConsumer;

public final class DoodleSegment extends StrokeBase implements Parcelable {
    @Keep
    public static final Parcelable.Creator < DoodleSegment > CREATOR = new ParcelCreator(2);
    public final boolean visible;
    public final StyleParams header;
    public final LayoutParams shape = new LayoutParams();
    public ArrayList strokes = new ArrayList();

    {
        new SparseArray();
    }

    public DoodleSegment(Parcel in) {
        Intrinsics.checkNotNullParameter(in, "in");
        this.header = (StyleParams) in.readParcelable(StyleParams.class.getClassLoader());
        this.visible = in.readByte() != 0;
        // The shape field starts as a fresh LayoutParams from its initializer; its path and rect
        // are cleared before the parcelled layout is copied into it.
        LayoutParams bounds = this.shape;
        bounds.path.reset();
        bounds.rect.setEmpty();
        bounds.set((LayoutParams) in.readParcelable(LayoutParams.class.getClassLoader()));
        ArrayList list = in.createTypedArrayList(Stroke.CREATOR);
        // createTypedArrayList returns null when the parcel recorded a null list, and checkNotNull
        // then throws, so strokes is never left null.
        Intrinsics.checkNotNull(list);
        this.strokes = list;
        // The transform is reset to the defaults before the strokes are walked with this segment.
        this.transform.set(StrokeDefaults.DEFAULT_TRANSFORM);
        list.forEach(new IndexedConsumer(1, this));
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeParcelable(this.header, flags);
        // Written as 1 or 0; the constructor reads any nonzero byte as true.
        dest.writeByte((byte) (this.visible ? 1 : 0));
        dest.writeParcelable(this.shape, flags);
        dest.writeTypedList(this.strokes);
    }
}
