/*
 * Turns parcels back into the stroke model's objects: createFromParcel builds a StyleParams, a
 * Stroke or a StrokePoint, and newArray allocates an array of that same type. Both methods switch
 * on one kind, so each creator instance serves a single class, and a kind other than 1, 3 or 4
 * throws in both.
 */
package brush;

import android.os.Parcel;
import android.os.Parcelable;

import drawing.stroke.Stroke;
import drawing.stroke.StrokePoint;

import java.util.LinkedList;

import live.renderer.StyleParams;

/**
 * Parcel creator shared by the stroke classes; kind picks the class, and each branch reads the
 * fields in the order that class's writeToParcel writes them. Kind 2 (the live message
 * DoodleSegment) comes in with that class.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (this.kind) {
            case 1: {
                StyleParams style = new StyleParams();
                style.value = in.readLong();
                return style;
            }
            case 3: {
                Stroke stroke = new Stroke();
                // The points arrive as a typed list read with StrokePoint's creator, and their
                // order is kept when they are copied into a LinkedList.
                stroke.points = new LinkedList(in.createTypedArrayList(StrokePoint.CREATOR));
                // The style is read only after the points, with StyleParams' class loader so that
                // its class can be found.
                stroke.style = in.readParcelable(StyleParams.class.getClassLoader());
                return stroke;
            }
            case 4: {
                // Java evaluates the ten reads left to right, so reordering the arguments would
                // change which parcel value lands in which field.
                StrokePoint point = StrokePoint.obtain();
                point.setAll(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readLong(), in.readInt(),
                        in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
                return point;
            }
            default:
                throw new IllegalStateException("unknown parcel kind " + this.kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (this.kind) {
            case 1:
                return new StyleParams[size];
            case 3:
                return new Stroke[size];
            case 4:
                return new StrokePoint[size];
            default:
                throw new IllegalStateException("unknown parcel kind " + this.kind);
        }
    }
}
