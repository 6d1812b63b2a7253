/*
 * Represents a pooled, parcelable pen sample carrying position, pressure, tilt, time, action,
 * azimuth, distance, raw pressure and hover distance. obtain takes a point from a synchronized
 * pool or creates one, and recycle zeroes it and hands it back. copyOf, clone and set copy all ten
 * fields. Whoever obtains a point owns it until recycling it, and the pool may give it to another
 * caller afterwards.
 */
package drawing.stroke;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.util.Pools;

import brush.ParcelCreator;

public final class StrokePoint implements Cloneable, Parcelable {
    /**
     * The pool keeps at most 50 released points, and releases beyond that are not kept. Releasing
     * a point that is already pooled throws.
     */
    public static final Pools.SynchronizedPool POOL = new Pools.SynchronizedPool(50);

    public static final Parcelable.Creator<StrokePoint> CREATOR = new ParcelCreator(4);
    public float x;
    public float y;
    public float pressure;
    public float tilt;
    public long time;
    public int action;
    public float azimuth;
    public float distance;
    public float rawPressure;
    public float hoverDistance;

    public static StrokePoint obtain() {
        StrokePoint strokePoint = (StrokePoint) POOL.acquire();
        // Only new objects get these defaults, so action is 1 for a new point but 0 for one reused
        // from the pool, which recycle zeroed.
        if (strokePoint == null) {
            strokePoint = new StrokePoint();
            float hoverDistance = 0.0f;
            strokePoint.hoverDistance = hoverDistance;
            strokePoint.setAll(0.0f, 0.0f, 0.0f, 0.0f, System.currentTimeMillis(), 1, 0.0f, 0.0f, 0.0f, 0.0f);
        }
        return strokePoint;
    }

    public static StrokePoint obtainAt(float x, float y) {
        StrokePoint point = obtain();
        // Every field is overwritten, so the result is the same whether the point was pooled or
        // new; action is 0.
        point.setAll(x, y, 0.0f, 0.0f, System.currentTimeMillis(), 0, 0.0f, 0.0f, 0.0f, 0.0f);
        return point;
    }

    public static StrokePoint copyOf(StrokePoint source) {
        StrokePoint point = obtain();
        point.setAll(source.x, source.y, source.pressure, source.tilt, source.time, source.action, source.azimuth, source.distance, source.rawPressure, source.hoverDistance);
        return point;
    }

    @Override
    public final Object clone() {
        // The copy comes from the pool instead of Object's clone, so it can be recycled like any
        // obtained point.
        return copyOf(this);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final void recycle() {
        // Zeroing before release means a reused point carries nothing over from its previous
        // stroke.
        this.x = this.y = this.pressure = this.tilt = 0.0f;
        this.time = 0L;
        this.action = 0;
        this.azimuth = this.distance = this.rawPressure = this.hoverDistance = 0.0f;
        POOL.release(this);
    }

    public final void setAll(float posX, float posY, float pressure, float tilt, long timeMillis, int toolType,
                        float azimuth, float distance, float rawPressure, float hoverDistance) {
        this.x = posX;
        this.y = posY;
        this.pressure = pressure;
        this.tilt = tilt;
        this.time = timeMillis;
        this.action = toolType;
        this.azimuth = azimuth;
        this.distance = distance;
        this.rawPressure = rawPressure;
        this.hoverDistance = hoverDistance;
    }

    public final void set(StrokePoint source) {
        this.setAll(source.x, source.y, source.pressure, source.tilt, source.time, source.action, source.azimuth, source.distance, source.rawPressure, source.hoverDistance);
    }

    @Override
    public final String toString() {
        // hoverDistance is printed, but azimuth, distance and rawPressure are not.
        return this.x + "~" + this.y + "~" + this.pressure + "~" + this.tilt + "~" + this.time + "~" + this.action + "~" + this.hoverDistance;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // All ten fields are written in a fixed order with fixed types, and a reader must read
        // them back the same way.
        parcel.writeFloat(this.x);
        parcel.writeFloat(this.y);
        parcel.writeFloat(this.pressure);
        parcel.writeFloat(this.tilt);
        parcel.writeLong(this.time);
        parcel.writeInt(this.action);
        parcel.writeFloat(this.azimuth);
        parcel.writeFloat(this.distance);
        parcel.writeFloat(this.rawPressure);
        parcel.writeFloat(this.hoverDistance);
    }
}
