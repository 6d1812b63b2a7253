/*
 * Models one stroke as an ordered list of pooled DoodlePoints plus a renderer description, keeping
 * the inherited bounds and the average and maximum pressure in step with the points. A line is
 * built either by parse, from the underscore-separated text that toString writes, or point by
 * point through addPoint. Both paths grow the bounds around each point and update the pressure
 * figures. clone makes a deep copy from pooled points, reset clears the points and hands them back
 * to the pool, and writeToParcel sends only the points and the renderer.
 */
package app.stream;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.motorola.stylus.note.RectableBase;

import app.doodle.RendererInfo;

import java.util.LinkedList;

import org.json.JSONObject;

import parcel.ParcelCreator;

public final class DoodleLine extends RectableBase implements Parcelable {
    public LinkedList<DoodlePoint> points;
    public RendererInfo rendererInfo;
    public DoodlePoint anchor;
    /**
     * Average and maximum pressure are transient; parse and addPoint recompute them, and clone
     * copies them directly.
     */
    public transient float avgPressure;
    public transient float maxPressure;
    public static final Parcelable.Creator<DoodleLine> CREATOR = new ParcelCreator(11);

    public DoodleLine() {
        this.points = new LinkedList<>();
        this.anchor = null;
        this.maxPressure = 0.0f;
    }

    public DoodleLine(RendererInfo rendererInfo) {
        this.points = new LinkedList<>();
        this.anchor = null;
        this.maxPressure = 0.0f;
        this.rendererInfo = rendererInfo;
    }

    /** Creates a line whose fields are left uninitialized. */
    public DoodleLine(int unused) {
    }

    /**
     * Returns null for null or empty text, and also for text made only of underscores, since split
     * then yields no parts: "_", which toString writes for a null renderer and no points, parses
     * to null. Otherwise the first part is the renderer JSON and each later part is one point.
     */
    public static DoodleLine parse(int version, String contents) {
        DoodleLine doodleLine = new DoodleLine();
        if (!TextUtils.isEmpty(contents)) {
            String[] splits = contents.split("_");
            if (splits.length >= 1) {
                try {
                    doodleLine.rendererInfo = RendererInfo.fromJson(new JSONObject(splits[0]), version);
                } catch (Exception exception) {
                    // an unreadable renderer leaves rendererInfo unset
                }
                float totalPressure = 0.0f;
                LinkedList<DoodlePoint> linkedList = new LinkedList<>();
                int index = 1;
                while (index < splits.length) {
                    DoodlePoint doodlePoint = null;
                    String str = splits[index];
                    String[] strArr;
                    // versions before 3 separate the point fields with '-', later ones with '~'
                    if (!TextUtils.isEmpty(str) && (strArr = str.split(version < 3 ? "-" : "~")).length >= 6) {
                        // Only parts with at least six fields reach here; shorter or empty parts
                        // leave doodlePoint null and are skipped silently.
                        DoodlePoint obtain = DoodlePoint.obtain();
                        String x = strArr[0];
                        // A field that fails to parse is logged and falls back to a default (0 for
                        // the floats and flags, Long.MAX_VALUE for time), so one bad field never
                        // drops the whole point.
                        float f = 0.0f;
                        try {
                            f = Float.parseFloat(x);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        obtain.x = f;
                        String y = strArr[1];
                        float f2 = 0.0f;
                        try {
                            f2 = Float.parseFloat(y);
                        } catch (NumberFormatException e2) {
                            e2.printStackTrace();
                        }
                        obtain.y = f2;
                        String tilt = strArr[2];
                        float f3 = 0.0f;
                        try {
                            f3 = Float.parseFloat(tilt);
                        } catch (NumberFormatException e3) {
                            e3.printStackTrace();
                        }
                        obtain.tilt = f3;
                        String pressure = strArr[3];
                        float f4 = 0.0f;
                        try {
                            f4 = Float.parseFloat(pressure);
                        } catch (NumberFormatException e4) {
                            e4.printStackTrace();
                        }
                        obtain.pressure = f4;
                        String time = strArr[4];
                        long l = Long.MAX_VALUE;
                        try {
                            l = Long.parseLong(time);
                        } catch (NumberFormatException e5) {
                            e5.printStackTrace();
                        }
                        obtain.time = l;
                        String flags = strArr[5];
                        int n = 0;
                        try {
                            n = Integer.parseInt(flags);
                        } catch (NumberFormatException e6) {
                            e6.printStackTrace();
                        }
                        obtain.flags = n;
                        int length = strArr.length;
                        // The seventh field, size, is optional; six-field parts leave size as
                        // obtain returned it.
                        if (length > 6) {
                            String size = strArr[6];
                            float f5 = 0.0f;
                            try {
                                f5 = Float.parseFloat(size);
                            } catch (NumberFormatException e7) {
                                e7.printStackTrace();
                            }
                            obtain.size = f5;
                        }
                        doodlePoint = obtain;
                    }
                    if (doodlePoint != null) {
                        // The bounds grow by a fixed 40 on each side of the point, whereas
                        // addPoint can pad by the point's own size instead.
                        doodleLine.union(doodlePoint.x - 40.0f, doodlePoint.y - 40.0f, doodlePoint.x + 40.0f, doodlePoint.y + 40.0f);
                        linkedList.add(doodlePoint);
                        totalPressure += doodlePoint.pressure;
                        if (doodlePoint.pressure > doodleLine.maxPressure) {
                            doodleLine.maxPressure = doodlePoint.pressure;
                        }
                    }
                    index++;
                }
                // Example: pressures 0.2 and 0.4 give avgPressure 0.3 and maxPressure 0.4. With no
                // valid points both stay 0 rather than dividing by zero.
                doodleLine.avgPressure = !linkedList.isEmpty() ? totalPressure / linkedList.size() : 0.0f;
                doodleLine.points.clear();
                doodleLine.points.addAll(linkedList);
                return doodleLine;
            }
        }
        return null;
    }

    /**
     * Appends a point and keeps the bounds and pressure figures in step: with useSize the bounds
     * are padded by the point's size, otherwise by 40 on each side.
     */
    public final void addPoint(DoodlePoint point, boolean useSize) {
        this.points.add(point);
        if (useSize) {
            float x = point.x;
            float y = point.y;
            float f = point.size;
            union(x - f, y - f, x + f, y + f);
        } else {
            union(point.x - 40.0f, point.y - 40.0f, point.x + 40.0f, point.y + 40.0f);
        }
        float f2 = this.avgPressure;
        int size = this.points.size() - 1;
        float f3 = point.pressure;
        // Running average without re-summing: the old average times the old count, plus the new
        // pressure, divided by the new count. For example, an average of 0.3 over two points plus
        // a 0.6 point gives (0.6 + 0.6) / 3 = 0.4.
        this.avgPressure = ((f2 * size) + f3) / this.points.size();
        if (f3 > this.maxPressure) {
            this.maxPressure = f3;
        }
    }

    /**
     * Deep copy: each point and the anchor are copied through DoodlePoint.copyOf into pooled or
     * new instances, and the bounds are copied with getRect().set.
     */
    @Override
    public final DoodleLine clone() {
        DoodleLine clone = new DoodleLine();
        // A line built with the uninitialized constructor has null points; its clone then keeps
        // the empty list from its own constructor.
        if (this.points != null) {
            clone.points = new LinkedList<>();
            for (DoodlePoint point : this.points) {
                LinkedList<DoodlePoint> list = clone.points;
                list.add(DoodlePoint.copyOf(point));
            }
        }
        RendererInfo rendererInfo = this.rendererInfo;
        // The renderer (its packed state and version) is copied into a fresh RendererInfo, and a
        // null rendererInfo stays null in the clone.
        if (rendererInfo != null) {
            RendererInfo rendererInfo2 = new RendererInfo();
            rendererInfo2.setValues(rendererInfo.values);
            rendererInfo2.version = rendererInfo.version;
            clone.rendererInfo = rendererInfo2;
        }
        clone.avgPressure = this.avgPressure;
        clone.maxPressure = this.maxPressure;
        clone.getRect().set(getRect());
        DoodlePoint doodlePoint = this.anchor;
        if (doodlePoint != null) {
            clone.anchor = DoodlePoint.copyOf(doodlePoint);
        }
        return clone;
    }

    /** Clears every point, returns the points to the pool and empties the line. */
    public final void reset() {
        // Each point is zeroed before it goes back to the pool, because obtain hands pooled points
        // out unchanged.
        LinkedList<DoodlePoint> linkedList = this.points;
        if (linkedList != null) {
            for (DoodlePoint doodlePoint : linkedList) {
                doodlePoint.x = 0.0f;
                doodlePoint.y = 0.0f;
                doodlePoint.tilt = 0.0f;
                doodlePoint.pressure = 0.0f;
                doodlePoint.time = 0;
                doodlePoint.flags = 0;
                doodlePoint.velocityX = 0.0f;
                doodlePoint.velocityY = 0.0f;
                doodlePoint.acceleration = 0.0f;
                doodlePoint.size = 0.0f;
                DoodlePoint.pool.release(doodlePoint);
            }
            this.points.clear();
        }
        this.avgPressure = 0.0f;
        this.maxPressure = 0.0f;
        setZero();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Debug text with the first and last points and the bounds, or "empty line" when there are no
     * points.
     */
    public final String summary() {
        if (this.points.isEmpty()) {
            return "empty line";
        }
        return "{[" + this.points.getFirst().describeForDebug() + "], [" + this.points.getLast().describeForDebug() + "], " + getRect() + "}";
    }

    /**
     * Writes the renderer JSON, an underscore, then the points joined by underscores, each in
     * DoodlePoint's '~' format, which parse reads back for version 3 and above. Example: a null
     * renderer with two points gives "_p1_p2"; parse then quietly fails on the empty renderer JSON
     * and still reads both points.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        RendererInfo rendererInfo = this.rendererInfo;
        sb.append(rendererInfo == null ? "" : rendererInfo.toJson(false).toString());
        sb.append("_");
        int i = 0;
        int size = this.points.size();
        while (i < size) {
            sb.append(this.points.get(i).toString());
            if (i != this.points.size() - 1) {
                sb.append("_");
            }
            i++;
        }
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Only the points and the renderer are written, points first, so a reader must take them
        // in this order. The pressure figures, anchor and bounds are not carried.
        dest.writeTypedList(this.points);
        dest.writeParcelable(this.rendererInfo, flags);
    }
}
