/*
 * A single Parcelable.Creator that serves several parcelable classes, with the kind passed to its
 * constructor choosing which one it builds. Kinds 5 and 6 read a length-prefixed page list and
 * then a serialized function. Kind 6 also has three ints in between. Kind 13 builds a
 * Transformation from the parcel.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.canvas.Transformation;
import app.notes.PageBuild;
import app.notes.TitledPageBuild;
import app.stream.DoodleLine;
import app.stream.DoodlePoint;

import com.motorola.stylus.note.BasicInfo;
import com.motorola.stylus.note.doodle.stroke.DoodleSegment;


import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/**
 * The Parcelable.Creator of several classes, chosen by the kind each CREATOR gives: 5 and 6 the
 * tutorial's page lists, 7 a note's basic info, 10 a doodle segment, 11 a doodle line, 12 a doodle
 * point. Each reads in the order its class's writeToParcel writes.
 */
public final class ParcelCreator<T> implements Parcelable.Creator<T> {
    /**
     * Fixed for the creator's lifetime; it picks both the reader in createFromParcel and the
     * element type in newArray.
     */
    private final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T createFromParcel(Parcel in) {
        switch (kind) {
            case 5: {
                ArrayList<Parcelable> pages = readPages(in);
                return (T) new PageBuild(pages, (Function0) in.readSerializable());
            }
            case 6: {
                ArrayList<Parcelable> pages = readPages(in);
                int startIcon = in.readInt();
                int endIcon = in.readInt();
                int title = in.readInt();
                // The three ints sit between the pages and the serialized function, so they must
                // be read in exactly this place.
                return (T) new TitledPageBuild(pages, startIcon, endIcon, title, (Function0) in.readSerializable());
            }
            case 7:
                return (T) new BasicInfo(in);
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
                // Java evaluates arguments left to right, so the ten reads (four floats, a long,
                // an int, four floats) consume the parcel in the order the arguments are listed.
                DoodlePoint point = DoodlePoint.obtain();
                point.setAll(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat(), in.readLong(),
                        in.readInt(), in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
                return (T) point;
            }
            case 13:
                return (T) new Transformation(in);
            // An unknown kind has no reader, so reading fails here rather than returning a wrong
            // object.
            default:
                throw new IllegalArgumentException("No parcel reader of kind " + kind);
        }
    }

    /**
     * Reads a count and then that many parcelables, so a count of 3 consumes three entries; a
     * negative count makes the ArrayList constructor throw IllegalArgumentException.
     */
    private static ArrayList<Parcelable> readPages(Parcel in) {
        int count = in.readInt();
        ArrayList<Parcelable> pages = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            pages.add(in.readParcelable(ParcelCreator.class.getClassLoader()));
        }
        return pages;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T[] newArray(int size) {
        switch (kind) {
            case 5:
                return (T[]) new PageBuild[size];
            case 6:
                return (T[]) new TitledPageBuild[size];
            case 7:
                return (T[]) new BasicInfo[size];
            case 10:
                return (T[]) new DoodleSegment[size];
            case 11:
                return (T[]) new DoodleLine[size];
            case 12:
                return (T[]) new DoodlePoint[size];
            case 13:
                return (T[]) new Transformation[size];
            // Unknown kinds still get an array, an Object[], instead of an exception.
            default:
                return (T[]) new Object[size];
        }
    }
}
