/*
 * Stores one note segment of freehand strokes: a list of DoodleLine strokes plus renderer info, a
 * blank flag and a restricted zone made of a matrix and a rect. Touch input enters through add,
 * which keeps one growing line per pointer id, while viewPortTransform moves every stored point at
 * once. Bounds are rebuilt by calling setZero and then union for each line. State moves in and out
 * through a Parcel, whose read and write orders must match, through onSaveToJson, and through Gson
 * via the exposed fields. recycle empties the instance and hands it back to the shared pool.
 */
package com.motorola.stylus.note.doodle.stroke;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.Keep;

import app.doodle.RendererInfo;
import app.doodle.Renderer;

import com.google.gson.annotations.SerializedName;
import com.motorola.stylus.note.BasicInfo;
import com.motorola.stylus.note.NoteDocument;
import com.motorola.stylus.note.RectableBase;
import com.motorola.stylus.note.RestrictedZone;
import com.motorola.stylus.note.NoteSegment;

import app.stream.DoodleSegmentFactory;
import app.stream.SpotTransform;
import app.stream.DoodlePoint;
import app.stream.DoodleLine;
import app.stream.LineStreamMapper;

import serialization.ToJsonBuilderKt;

import kotlin.jvm.internal.Intrinsics;

import geometry.GeometryJson;

import kotlin.jvm.functions.Function1;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.stream.Stream;

import pool.ObjectPool;

import parcel.ParcelCreator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DoodleSegment extends RectableBase implements NoteSegment, Parcelable {
    private static final String IS_BLANK = "blank";
    private static final String LINES = "lines";
    private static final String RENDERER = "renderer";
    private static final String RESTRICTED_ZONE = "rz";
    private static final String TAG = "DoodleSegment";
    public static final DoodleSegmentFactory Companion = new DoodleSegmentFactory();
    /**
     * Pool that recycle releases instances into; an IllegalStateException from release is treated
     * as the instance already being pooled.
     */
    public static final ObjectPool sPool = new ObjectPool(10);
    @Keep
    public static final Parcelable.Creator<DoodleSegment> CREATOR = new ParcelCreator(10);
    @SerializedName(LINES)
    @Expose
    public ArrayList<DoodleLine> lines = new ArrayList<>();
    @SerializedName(IS_BLANK)
    @Expose
    private boolean isBlank;
    @SerializedName("restricted_zone")
    @Expose
    private final RestrictedZone restrictedZone = new RestrictedZone();
    /**
     * Maps a pointer id to the line that pointer is drawing; it is transient, so Gson skips it,
     * and only recycle clears it, so a pointer id seen again keeps extending its earlier line.
     */
    private final transient SparseArray<DoodleLine> mTmpLines = new SparseArray<>();
    @SerializedName(RENDERER)
    @Expose
    public RendererInfo rendererInfo;

    public DoodleSegment() {
    }

    /**
     * Reads fields in the order writeToParcel writes them: renderer, blank byte, zone, lines. The
     * zone is reset first, so a null zone in the parcel leaves an identity matrix and an empty
     * rect, and a null line list fails the not-null check; bounds are then rebuilt from the lines
     * read.
     */
    public DoodleSegment(android.os.Parcel in) {
        this.rendererInfo = (RendererInfo) in.readParcelable(RendererInfo.class.getClassLoader());
        setBlank(in.readByte() != 0);
        this.restrictedZone.matrix.reset();
        this.restrictedZone.rect.setEmpty();
        RestrictedZone zone = (RestrictedZone) in.readParcelable(RestrictedZone.class.getClassLoader());
        if (zone != null) {
            this.restrictedZone.matrix.set(zone.matrix);
            this.restrictedZone.rect.set(zone.rect);
        }
        ArrayList<DoodleLine> list = in.createTypedArrayList(DoodleLine.CREATOR);
        Intrinsics.checkNotNull(list);
        this.lines = list;
        setZero();
        this.lines.forEach(line -> {
            Intrinsics.checkNotNull(line);
            union(line);
        });
    }

    /**
     * Static entry point that lets code outside the class run the private set.
     */
    public static final void access$set(DoodleSegment segment, DoodleSegment other) {
        segment.set(other);
    }

    /** Hands a stroke item to its consumer's callback (app.stream.DispatchingConsumer kind 0). */
    public static void invokeCallback(kotlin.jvm.functions.Function1 callback, Object item) {
        callback.invoke(item);
    }

    /**
     * Delegates parsing to DoodleSegmentFactory.
     */
    public static final DoodleSegment fromJson(JSONObject json, BasicInfo basicInfo) {
        return DoodleSegmentFactory.fromJson(json, basicInfo);
    }

    /**
     * Lines are appended as clones, not replaced; the renderer info is copied only when other
     * has one.
     */
    private final void set(DoodleSegment other) {
        if (other.rendererInfo != null) {
            RendererInfo otherInfo = other.rendererInfo;
            Intrinsics.checkNotNull(otherInfo);
            RendererInfo copy = new RendererInfo();
            // The copy gets the same values reference as other's renderer info; the values are not
            // duplicated.
            copy.values = otherInfo.values;
            this.rendererInfo = copy;
        }
        setBlank(other.isBlank());
        RestrictedZone rz = this.restrictedZone;
        RestrictedZone otherRz = other.restrictedZone;
        if (otherRz != null) {
            rz.matrix.set(otherRz.matrix);
            rz.rect.set(otherRz.rect);
        }
        // Existing lines are kept, so calling this on a non-empty segment merges the two line
        // lists; bounds are not recomputed here.
        for (DoodleLine line : other.lines) {
            this.lines.add(line.clone());
        }
    }

    @Override
    public boolean addToHistory() {
        return true;
    }

    @Override
    public int getOwnerLayer() {
        return 2;
    }

    @Override
    public boolean isBlank() {
        return this.isBlank;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeParcelable(this.rendererInfo, flags);
        dest.writeByte(isBlank() ? (byte) 1 : 0);
        dest.writeParcelable(this.restrictedZone, flags);
        dest.writeTypedList(this.lines);
    }

    public JSONObject toJson(NoteDocument info) {
        return ToJsonBuilderKt.toJsonSegment(this, info);
    }

    @Override
    public void onSaveToJson(JSONObject json, NoteDocument info) throws JSONException {
        json.put(IS_BLANK, isBlank());
        // The restricted zone is stored as its matrix ("mx") and rect ("rt").
        RestrictedZone zone = this.restrictedZone;
        JSONObject zoneJson = new JSONObject();
        zone.matrix.getValues(RestrictedZone.MATRIX_VALUES);
        try {
            zoneJson.put("mx", GeometryJson.matrixToJson(zone.matrix, null));
            zoneJson.put("rt", GeometryJson.rectToJson(zone.rect));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        json.put(RESTRICTED_ZONE, zoneJson);
        RendererInfo currentInfo = this.rendererInfo;
        // The renderer key is left out entirely when there is no renderer info.
        if (currentInfo != null) {
            Intrinsics.checkNotNull(currentInfo);
            json.put(RENDERER, currentInfo.toJson(false));
        }
        // An empty segment writes no "lines" key; each line is stored as its toString() string
        // rather than as a nested object.
        if (this.lines.size() > 0) {
            JSONArray array = new JSONArray();
            Iterator<DoodleLine> it = this.lines.iterator();
            while (it.hasNext()) {
                array.put(it.next().toString());
            }
            json.put(LINES, array);
        }
    }

    @Override
    public void recycle(String dir) {
        // Each line is reset before the list is cleared, then the renderer and zone are cleared
        // and the instance is pooled; setZero runs even when release throws.
        try {
            this.mTmpLines.clear();
            for (DoodleLine doodleLine : this.lines) {
                doodleLine.reset();
            }
            this.lines.clear();
            this.rendererInfo = null;
            this.restrictedZone.matrix.reset();
            this.restrictedZone.rect.setEmpty();
            sPool.release(this);
        } catch (IllegalStateException e) {
            Log.e(TAG, "The instance is already in the pool.");
        }
        setZero();
    }

    public final ArrayList<DoodleLine> getLines() {
        return this.lines;
    }

    public final RendererInfo getRendererInfo() {
        return this.rendererInfo;
    }

    public void setBlank(boolean value) {
        this.isBlank = value;
    }

    public final RestrictedZone getRestrictedZone() {
        return this.restrictedZone;
    }

    /**
     * Rebuilds this segment's bounds from scratch as the union of every line, so it must run after
     * lines change outside add.
     */
    public final void updateRectable() {
        setZero();
        Iterator<DoodleLine> it = this.lines.iterator();
        while (it.hasNext()) {
            DoodleLine line = it.next();
            union(line);
        }
    }

    /**
     * The first point for a pointer id creates a line styled from the current renderer, appends it
     * and remembers it; for example, pointers 0 and 1 drawing together produce two lines, each
     * extended by its own later points. Bounds grow after every point.
     */
    public final void add(Renderer renderer, int pointerId, DoodlePoint point) {
        DoodleLine line = this.mTmpLines.get(pointerId);
        if (line == null) {
            line = new DoodleLine(RendererInfo.fromRenderer(renderer));
            this.lines.add(line);
            this.mTmpLines.put(pointerId, line);
        }
        Intrinsics.checkNotNull(point);
        line.addPoint(point, false);
        union(line);
    }

    public void viewPortTransform(float scale, int dx, int dy) {
        // Every point of every line is mapped through LineStreamMapper and changed in place by
        // SpotTransform; the stream is parallel, so points are visited in no set order.
        Stream<DoodleLine> stream = this.lines.parallelStream();
        Function1 mapper = LineStreamMapper.instance;
        Stream points = stream.flatMap(line -> (Stream) mapper.invoke(line));
        Function1 transform = new SpotTransform(scale, dx, dy);
        points.forEach(point -> transform.invoke(point));
        // Rebuild each line's bounds from its transformed points.
        for (DoodleLine dl : this.lines) {
            dl.setZero();
            // Pressure totals are zeroed along with the bounds and are not recomputed in this
            // method.
            dl.avgPressure = 0.0f;
            dl.maxPressure = 0.0f;
            dl.points.forEach(dp -> dl.union(dp.x, dp.y));
        }
        updateRectable();
    }
}
