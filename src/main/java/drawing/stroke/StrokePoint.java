package drawing.stroke;

import android.os.Parcel;
import android.os.Parcelable;

import brush.ParcelCreator;

/**
 * Pooled input point; get instances through obtain() and hand them back with recycle().
 */
public final class StrokePoint implements Cloneable, Parcelable {
    /**
     * Pool holding up to 50 recycled points.
     */
    public static final r0.e_2 POOL = new r0.e_2(50);

    public static final Parcelable.Creator<StrokePoint> CREATOR = new ParcelCreator(4);
    public float posX;
    public float posY;
    public float pressure;
    public float tilt;
    public long timeMillis;
    public int toolType;
    public float azimuth;
    public float distance;
    public float rawPressure;
    public float hoverDistance;

    /**
     * A pooled point keeps the zeroed fields set by recycle(); only a newly made one gets the
     * current time and toolType 1.
     */
    public static StrokePoint obtain() {
        StrokePoint strokePoint = (StrokePoint) POOL.h();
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
        // Overwrites every field, so pooled leftovers do not matter; toolType is 0 here.
        point.setAll(x, y, 0.0f, 0.0f, System.currentTimeMillis(), 0, 0.0f, 0.0f, 0.0f, 0.0f);
        return point;
    }

    public static StrokePoint copyOf(StrokePoint source) {
        StrokePoint point = obtain();
        point.setAll(source.posX, source.posY, source.pressure, source.tilt, source.timeMillis, source.toolType, source.azimuth, source.distance, source.rawPressure, source.hoverDistance);
        return point;
    }

    @Override
    public final Object clone() {
        // Returns a pooled copy, not a new allocation from super.clone().
        return copyOf(this);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Zeros every field before pooling; the caller must drop all references afterwards because
     * obtain() may hand the same object out again.
     */
    public final void recycle() {
        this.posX = this.posY = this.pressure = this.tilt = 0.0f;
        this.timeMillis = 0L;
        this.toolType = 0;
        this.azimuth = this.distance = this.rawPressure = this.hoverDistance = 0.0f;
        POOL.c(this);
    }

    public final void setAll(float posX, float posY, float pressure, float tilt, long timeMillis, int toolType,
                        float azimuth, float distance, float rawPressure, float hoverDistance) {
        this.posX = posX;
        this.posY = posY;
        this.pressure = pressure;
        this.tilt = tilt;
        this.timeMillis = timeMillis;
        this.toolType = toolType;
        this.azimuth = azimuth;
        this.distance = distance;
        this.rawPressure = rawPressure;
        this.hoverDistance = hoverDistance;
    }

    public final void copyFrom(StrokePoint source) {
        this.setAll(source.posX, source.posY, source.pressure, source.tilt, source.timeMillis, source.toolType, source.azimuth, source.distance, source.rawPressure, source.hoverDistance);
    }

    @Override
    public final String toString() {
        // azimuth, distance and rawPressure are left out of this text form.
        return this.posX + "~" + this.posY + "~" + this.pressure + "~" + this.tilt + "~" + this.timeMillis + "~" + this.toolType + "~" + this.hoverDistance;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Field order here is the wire format; reading must use the same order.
        parcel.writeFloat(this.posX);
        parcel.writeFloat(this.posY);
        parcel.writeFloat(this.pressure);
        parcel.writeFloat(this.tilt);
        parcel.writeLong(this.timeMillis);
        parcel.writeInt(this.toolType);
        parcel.writeFloat(this.azimuth);
        parcel.writeFloat(this.distance);
        parcel.writeFloat(this.rawPressure);
        parcel.writeFloat(this.hoverDistance);
    }
}
