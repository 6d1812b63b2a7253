package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.stream.DoodleLine;
import app.stream.DoodlePoint;

import com.motorola.stylus.note.doodle.stroke.DoodleSegment;

import java.util.ArrayList;

/**
 * The Parcelable.Creator of several classes, chosen by the kind each CREATOR gives: 10 a doodle
 * segment, 11 a doodle line, 12 a doodle point.
 */
public final class ParcelCreator<T> implements Parcelable.Creator<T> {
    private final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T createFromParcel(Parcel in) {
        switch (kind) {
            case 10:
                return (T) new DoodleSegment(in);
            case 11: {
                // Read in the order DoodleLine.writeToParcel writes: points, then renderer info.
                ArrayList<DoodlePoint> points = in.createTypedArrayList(DoodlePoint.CREATOR);
                DoodleLine line = new DoodleLine();
                line.rendererInfo = in.readParcelable(DoodleLine.class.getClassLoader());
                if (points != null) {
                    for (DoodlePoint point : points) {
                        line.addPoint(point, false);
                    }
                }
                return (T) line;
            }
            case 12: {
                DoodlePoint point = DoodlePoint.obtain();
                point.setAll(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readLong(),
                        in.readInt(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
                return (T) point;
            }
            default:
                throw new IllegalArgumentException("No parcel reader of kind " + kind);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public T[] newArray(int size) {
        switch (kind) {
            case 10:
                return (T[]) new DoodleSegment[size];
            case 11:
                return (T[]) new DoodleLine[size];
            case 12:
                return (T[]) new DoodlePoint[size];
            default:
                return (T[]) new Object[size];
        }
    }
}
