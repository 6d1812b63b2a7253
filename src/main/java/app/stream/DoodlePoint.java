/*
 * Holds one sampled stylus point (position, tilt, pressure, time, flags, velocities, acceleration
 * and size) and recycles instances through a shared static pool. obtain, create and copyOf all
 * draw from that pool, and DoodleLine.reset zeroes points before releasing them back. toString
 * gives the '~' text that DoodleLine.parse reads, and writeToParcel writes all ten fields in a
 * fixed order.
 */
package app.stream;

import android.os.Parcel;
import android.os.Parcelable;

import notes.NoteUtils;

import parcel.ParcelCreator;

import pool.ObjectPool;

public final class DoodlePoint implements Cloneable, Parcelable {
    public static final ObjectPool pool = new ObjectPool(50);
    public float acceleration;
    public float pressure;
    public float size;
    public float tilt;
    public long time;
    public float velocityX;
    public float velocityY;
    public int flags;
    public float x;
    public float y;
    public static final Parcelable.Creator<DoodlePoint> CREATOR = new ParcelCreator(12);

    @Override
    public final int describeContents() {
        return 0;
    }

    /** Takes a point from the pool, or creates a fresh one when the pool is empty. */
    public static DoodlePoint obtain() {
        // A pooled point comes back with whatever fields it last had, so callers overwrite them;
        // only a freshly created point is given the current time and flags 1.
        DoodlePoint acquire = (DoodlePoint) pool.acquire();
        if (acquire == null) {
            acquire = new DoodlePoint();
            acquire.size = 0.0f;
            acquire.setAll(0.0f, 0.0f, 0.0f, 0.0f, System.currentTimeMillis(), 1, 0.0f, 0.0f, 0.0f, 0.0f);
        }
        return acquire;
    }

    /**
     * Unlike a fresh obtain, create sets flags to 0 and zeroes every field except the position and
     * the current time.
     */
    public static DoodlePoint create(float x, float y) {
        DoodlePoint obtain = obtain();
        obtain.setAll(x, y, 0.0f, 0.0f, System.currentTimeMillis(), 0, 0.0f, 0.0f, 0.0f, 0.0f);
        return obtain;
    }

    public static DoodlePoint copyOf(DoodlePoint source) {
        DoodlePoint obtain = obtain();
        obtain.setAll(source.x, source.y, source.tilt, source.pressure, source.time, source.flags, source.velocityX, source.velocityY, source.acceleration, source.size);
        return obtain;
    }

    public final void setAll(float x, float y, float tilt, float pressure, long time, int flags, float velocityX, float velocityY, float acceleration, float size) {
        this.x = x;
        this.y = y;
        this.tilt = tilt;
        this.pressure = pressure;
        this.time = time;
        this.flags = flags;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.acceleration = acceleration;
        this.size = size;
    }

    /**
     * Copies through copyOf, so the result may be a recycled pooled instance rather than a new
     * object.
     */
    @Override
    public final Object clone() {
        return copyOf(this);
    }

    /**
     * velocityY is printed before velocityX, and NoteUtils formats the pressure together with the
     * flags.
     */
    public final String describeForDebug() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.x);
        sb.append(',');
        sb.append(this.y);
        sb.append(',');
        sb.append(NoteUtils.formatPressure(this.flags, this.pressure));
        sb.append(',');
        sb.append(this.velocityY);
        sb.append(',');
        sb.append(this.velocityX);
        sb.append(',');
        sb.append(this.time);
        return sb.toString();
    }

    /**
     * Seven fields only: velocities and acceleration are not written, so a text round trip does
     * not restore them.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.x);
        sb.append("~");
        sb.append(this.y);
        sb.append("~");
        sb.append(this.tilt);
        sb.append("~");
        sb.append(this.pressure);
        sb.append("~");
        sb.append(this.time);
        sb.append("~");
        sb.append(this.flags);
        sb.append("~");
        sb.append(this.size);
        return sb.toString();
    }

    /**
     * All ten fields are written in a fixed order, and the reader must take them back in exactly
     * this order.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
        dest.writeFloat(this.tilt);
        dest.writeFloat(this.pressure);
        dest.writeLong(this.time);
        dest.writeInt(this.flags);
        dest.writeFloat(this.velocityX);
        dest.writeFloat(this.velocityY);
        dest.writeFloat(this.acceleration);
        dest.writeFloat(this.size);
    }
}
