/*
 * Carries a ruler zone through a Parcel. writeToParcel writes the matrix's nine values as one
 * float array, then the rect's left, top, right and bottom. CREATOR reads them back in that same
 * order into a fresh zone, so both sides must change together.
 */
package com.motorola.stylus.note;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The zone a stroke is kept to (the ruler's edge): a rectangle and the matrix that places it.
 */
public final class RestrictedZone implements Parcelable {
    public static final Matrix DEFAULT_MATRIX = new Matrix();
    /** Scratch array for the nine values of a matrix. */
    public static final float[] MATRIX_VALUES = new float[9];

    public static final Parcelable.Creator<RestrictedZone> CREATOR = new Parcelable.Creator<RestrictedZone>() {
        @Override
        public RestrictedZone createFromParcel(Parcel in) {
            RestrictedZone zone = new RestrictedZone();
            // readFloatArray throws when the stored length differs from this array's, so it must
            // stay nine to match writeToParcel.
            float[] values = new float[9];
            in.readFloatArray(values);
            zone.matrix.setValues(values);
            // Kotlin and Java evaluate arguments left to right, so the four reads land as left,
            // top, right, bottom, as they were written.
            zone.rect.set(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
            return zone;
        }

        @Override
        public RestrictedZone[] newArray(int size) {
            return new RestrictedZone[size];
        }
    };

    public final Matrix matrix = new Matrix();
    public final RectF rect = new RectF();

    @Override
    public int describeContents() {
        // Nothing written is a file descriptor, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        float[] values = new float[9];
        matrix.getValues(values);
        dest.writeFloatArray(values);
        dest.writeFloat(rect.left);
        dest.writeFloat(rect.top);
        dest.writeFloat(rect.right);
        dest.writeFloat(rect.bottom);
    }
}
