/*
 * Static JNI bridge to a native data-access object. Each method takes the object's long handle as
 * its first argument, and the Java side keeps no state between calls. Through it, callers get,
 * set, bind or unbind data sets by handle, load and save files, feed touch strokes, register Java
 * callback objects, and read or write brush parameters and content bounds.
 */
package com.galnolia.penengine.impl.natives.data;

import android.graphics.RectF;

import com.galnolia.penengine.sdk.data.BrushParams;
import com.galnolia.penengine.sdk.data.IDataAccessCallback;
import com.galnolia.penengine.sdk.data.IExtraDataListener;
import com.galnolia.penengine.sdk.operate.touch.TouchStroke;

import java.util.List;

public class DataAccessNativeImpl {
    public static native long getDataSet(long handleDataAccess);

    public static native void setDataSet(long handleDataAccess, long handleDataSet);

    /**
     * Takes a string id rather than a handle and returns a long, the type this class uses for data
     * set handles.
     */
    public static native long unbindData(long handleDataAccess, String suuid);

    public static native void bindData(long handleDataAccess, long handleDataSet);

    public static native void destroyEngineData(long handleDataAccess, long handleDataControl);

    public static native void loadEntFile(long handleDataAccess, String fileName);

    public static native void saveEntFile(long handleDataAccess, String fileName);

    public static native void loadEngineDataFile(long handleDataAccess, String fileName);

    public static native void saveEngineDataFile(long handleDataAccess, String fileName);

    public static native void loadTouchData(long handleDataAccess, TouchStroke[] touchStrokeArray, int flag);

    public static native void setDataAccessListener(long handleDataAccess, IDataAccessCallback iDataAccessCallback);

    public static native void setExtraDataListener(long handleDataAccess, IExtraDataListener iExtraDataListener);

    public static native void setExtraData(long handleDataAccess, int[] extraID, List<byte[]> extraData);

    public static native BrushParams getBrushData(long handleDataAccess, int brushId);

    public static native int[] createBrushDatas(long handleDataAccess,  int brushIdSize);

    /**
     * createBrushData returns a BrushParams object, and setBrushData writes one back under an int
     * brushId, the same key getBrushData takes.
     */
    public static native BrushParams createBrushData(long handleDataAccess);

    public static native void setBrushData(long handleDataAccess, int brushId, BrushParams brushParams);

    /**
     * getContentRange and getMaxContentRange each return a RectF from native code; the Java side
     * adds no bounds logic.
     */
    public static native RectF getContentRange(long handleDataAccess);

    public static native RectF getMaxContentRange(long handleDataAccess);

    public static native int[] getAllBrushsType(long handleDataAccess);
}
