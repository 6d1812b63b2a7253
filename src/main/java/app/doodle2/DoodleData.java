/*
 * Immutable holder pairing a bitmap with a rectangle and a scale factor, with value equality over
 * all three.
 */
package app.doodle2;

import android.graphics.Bitmap;
import android.graphics.Rect;

import kotlin.jvm.internal.Intrinsics;

public final class DoodleData {
    public final Bitmap bitmap;
    public final Rect rect;
    public final float scale;

    public DoodleData(Bitmap bitmap, Rect rect, float scale) {
        this.bitmap = bitmap;
        this.rect = rect;
        this.scale = scale;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoodleData)) {
            return false;
        }
        DoodleData doodleData = (DoodleData) obj;
        if (!Intrinsics.areEqual(bitmap, doodleData.bitmap)) {
            return false;
        }
        // Float.compare treats two NaN scales as equal and treats 0.0f and -0.0f as different,
        // which agrees with Float.hashCode below.
        return Intrinsics.areEqual(rect, doodleData.rect) && Float.compare(scale, doodleData.scale) == 0;
    }

    public int hashCode() {
        // Unlike equals, this calls hashCode on bitmap and rect directly, so both must be non-null
        // before the object is hashed.
        return (((bitmap.hashCode() * 31) + rect.hashCode()) * 31) + Float.hashCode(scale);
    }

    public String toString() {
        return "DoodleData(bitmap=" + bitmap + ", rect=" + rect + ", scale=" + scale + ")";
    }
}
