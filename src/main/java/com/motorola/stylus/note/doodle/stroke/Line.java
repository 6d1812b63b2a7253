/*
 * Represents one stroke as an ordered list of points plus line info, and keeps the rectangle
 * inherited from BaseShape and the thickness statistics up to date as points are added. A stroke
 * round-trips through text: toString writes the info JSON and then each point, all joined by '_',
 * and parseLine reads that back by version, rebuilding bounds and statistics. A line also travels
 * through Parcels and through JSON as a single string primitive. Points are taken from
 * StrokePoint's pool, and clear hands them back to it.
 */
package com.motorola.stylus.note.doodle.stroke;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.internal.bind.TreeTypeAdapter;

import gb.BaseShape;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONObject;

import rb.LineData;

import tb.StrokePoint;

import u8.JsonDeserializer;
import u8.JsonElement;
import u8.JsonPrimitive;
import u8.JsonSerializer;

/**
 * 单条线, 包含多个点
 */
public final class Line extends BaseShape implements Parcelable {
    public LinkedList<StrokePoint> points;
    public LineData.Info info;

    public StrokePoint lastPoint;
    /**
     * Derived from the points' data3 values and not written by writeToParcel, so an unparceled
     * line reports both as 0.
     */
    public transient float avgThickness;
    public transient float maxThickness;

    public Line() {
        points = new LinkedList<>();
        lastPoint = null;
        maxThickness = 0f;
    }

    public Line(LineData.Info info) {
        this();
        this.info = info;
    }

    // creates a line without initializing its fields
    public Line(int i) {
    }

    /**
     * 解析单条Line
     */
    public static Line parseLine(int version, String lineStr) {
        // A Line is built even when no point parses; null is returned only for an empty string or
        // one that splits into no tokens.
        Line line = new Line();
        if (!TextUtils.isEmpty(lineStr)) {
            // Token 0 is the info JSON and each later token is one point, matching toString's
            // layout; split drops trailing empty strings, so "___" gives zero tokens and a null
            // result.
            String[] token = lineStr.split("_");
            if (token.length >= 1) {
                try {
                    // Malformed info JSON leaves info null, but the points are still parsed.
                    line.info = LineData.Info.parse(new JSONObject(token[0]), version);
                } catch (Exception e) {
                    // info stays null
                }
                LinkedList<StrokePoint> points = new LinkedList<>();
                float avg = 0;
                for (int i = 1; i < token.length; i++) {
                    String pointStr = token[i];
                    StrokePoint point;
                    String[] fields;
                    // point fields are separated by '-' before version 3, by '~' afterwards
                    if (!TextUtils.isEmpty(pointStr) && (fields = pointStr.split(version < 3 ? "-" : "~")).length >= 6) {
                        point = StrokePoint.obtain();
                        try {
                            // Each field falls back on its own, so one bad number doesn't drop the
                            // point: data0 to data3 fall back to 0, time to Long.MAX_VALUE and
                            // type to 0.
                            point.data0 = Float.parseFloat(fields[0]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            point.data0 = 0f;
                        }
                        try {
                            point.data1 = Float.parseFloat(fields[1]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            point.data1 = 0f;
                        }
                        try {
                            point.data2 = Float.parseFloat(fields[2]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            point.data2 = 0f;
                        }
                        try {
                            point.data3 = Float.parseFloat(fields[3]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            point.data3 = 0f;
                        }
                        try {
                            point.time = Long.parseLong(fields[4]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            point.time = Long.MAX_VALUE;
                        }
                        try {
                            point.type = Integer.parseInt(fields[5]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            point.type = 0;
                        }
                        // The seventh field is optional; without it, radius keeps whatever value
                        // obtain returned.
                        if (fields.length > 6) {
                            try {
                                point.radius = Float.parseFloat(fields[6]);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                point.radius = 0f;
                            }
                        }
                    } else {
                        point = null;
                    }
                    if (point != null) {
                        // Parsed points grow the bounds by a fixed 40 in every direction around
                        // (data0, data1), whatever the radius, the same as addPoint with useRadius
                        // false.
                        line.union(point.data0 - 40f, point.data1 - 40f, point.data0 + 40f, point.data1 + 40f);
                        points.add(point);
                        // Sums data3 for the average and tracks the maximum; for example, data3
                        // values 2, 4 and 6 give avgThickness 4 and maxThickness 6.
                        avg += point.data3;
                        if (point.data3 > line.maxThickness) {
                            line.maxThickness = point.data3;
                        }
                    }
                }
                // An empty point list gives 0 instead of the NaN that 0/0 would produce.
                line.avgThickness = points.isEmpty() ? 0f : (avg / points.size());
                line.points.clear();
                line.points.addAll(points);
                return line;
            }
        }
        return null;
    }

    /**
     * add a new point
     */
    public void addPoint(StrokePoint point, boolean useRadius) {
        // With useRadius the bounds grow by the point's own radius; otherwise by the fixed 40 that
        // parseLine also uses.
        if (useRadius) {
            points.add(point);
            union(point.data0 - point.radius, point.data1 - point.radius,
                    point.data0 + point.radius, point.data1 + point.radius);
        } else {
            points.add(point);
            union(point.data0 - 40f, point.data1 - 40f,
                    point.data0 + 40f, point.data1 + 40f);
        }
        // Running mean after the add: three points averaging 4 plus data3 = 8 gives (4*3 + 8)/4 =
        // 5, which holds only if avgThickness already matched the earlier points.
        avgThickness = (avgThickness * (points.size() - 1) + point.data3) / points.size();
        if (point.data3 > maxThickness) {
            maxThickness = point.data3;
        }
    }

    @Override
    public Line clone() {
        // Deep-copies the points and lastPoint with StrokePoint.copy so that each line can be
        // cleared without touching the other's points; info becomes a new Info that carries over
        // the properties field value.
        Line l = new Line();
        if (points != null) {
            l.points = new LinkedList<>();
            for (StrokePoint p : points) {
                l.points.add(StrokePoint.copy(p));
            }
        }
        if (info != null) {
            LineData.Info infoCopy = new LineData.Info();
            infoCopy.properties = info.properties;
            l.info = infoCopy;
        }
        l.avgThickness = avgThickness;
        l.maxThickness = maxThickness;
        // Copies the bounds into the clone's own rectangle rather than sharing it.
        l.getRect().set(getRect());
        if (lastPoint != null) {
            l.lastPoint = StrokePoint.copy(lastPoint);
        }
        return l;
    }

    /**
     * Zeros every field of each point before handing it back to the pool so that pooled objects
     * carry no stale values, then empties the list, zeros the statistics and calls setZero.
     */
    public void clear() {
        if (points != null) {
            for (StrokePoint point : points) {
                point.data1 = 0f;
                point.data0 = 0f;
                point.data2 = 0f;
                point.data3 = 0f;
                point.time = 0L;
                point.type = 0;
                point.tiltX = 0f;
                point.tiltY = 0f;
                point.orientation = 0f;
                point.radius = 0f;
                StrokePoint.pool.release(point);
            }
            points.clear();
        }
        avgThickness = 0f;
        maxThickness = 0f;
        setZero();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Summarizes the line by its first point, last point and bounds; an empty list gives a fixed
     * text instead of calling getFirst.
     */
    public String describe() {
        return points.isEmpty() ? "empty line" : "{" + "[" + points.getFirst().describe() +
                "]" + ", " + "[" + points.getLast().describe() + "]" + ", " + getRect() + "}";
    }

    @Override
    public String toString() {
        StringBuilder lineStr = new StringBuilder();
        // Always writes the info segment and then '_', even when info is null, so points start at
        // token 1; null info and two points give "_p1_p2", and parseLine reads the empty first
        // token as null info.
        lineStr.append(info == null ? "" : info.encode(false).toString()).append("_");
        for (int j = 0; j < points.size(); j++) {
            StrokePoint point = points.get(j);
            lineStr.append(point.toString());
            if (j != points.size() - 1) {
                lineStr.append("_");
            }
        }
        return lineStr.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes points then info; createFromParcel must read them in this same order.
        dest.writeTypedList(points);
        dest.writeParcelable(info, flags);
    }

    public static final Creator<Line> CREATOR = new Creator<Line>() {
        @Override
        public Line createFromParcel(Parcel in) {
            // Rebuilds only points and info; lastPoint is null, the thickness statistics are 0,
            // and the bounds are not carried in the parcel.
            Line line = new Line();
            ArrayList<StrokePoint> pointList = in.createTypedArrayList(StrokePoint.CREATOR);
            line.points = new LinkedList<>();
            if (pointList != null) {
                line.points.addAll(pointList);
            }
            line.lastPoint = null;
            line.info = in.readParcelable(LineData.Info.class.getClassLoader());
            line.maxThickness = 0f;
            return line;
        }

        @Override
        public Line[] newArray(int size) {
            return new Line[size];
        }
    };

    public static class Serializer implements JsonSerializer<Line> {
        @Override
        public JsonElement serialize(Line src, Type typeOfSrc, TreeTypeAdapter.GsonContextImpl context) {
            // Writes the whole line as one string primitive in toString's format.
            return new JsonPrimitive(src.toString());
        }
    }

    public static class Deserializer implements JsonDeserializer<Line> {
        @Override
        public Line deserialize(JsonElement json, Type typeOfT, TreeTypeAdapter.GsonContextImpl context) {
            // Parses with a fixed version 5, so the point fields must be separated by '~'.
            return parseLine(5, json.getAsJsonPrimitive().getAsString());
        }
    }
}
