/*
 * Implements IDataAccess on top of DataAccessNativeImpl, using the owning engine's native handle.
 * Every method returns early, with null, 0 or nothing, when engine.isAvailable() is true. Apart
 * from forwarding, the Java side converts lists to arrays for native calls, wraps data-set handles
 * as NativeDataSet, and builds .ent file paths, creating directories before the save.
 */
package com.galnolia.penengine.sdk.local;

import android.graphics.RectF;
import android.text.TextUtils;

import com.galnolia.penengine.impl.natives.data.DataAccessNativeImpl;
import com.galnolia.penengine.sdk.data.BrushParams;
import com.galnolia.penengine.sdk.data.IDataAccess;
import com.galnolia.penengine.sdk.data.IDataAccessCallback;
import com.galnolia.penengine.sdk.data.IDataSet;
import com.galnolia.penengine.sdk.data.IExtraDataListener;
import com.galnolia.penengine.sdk.operate.touch.TouchStroke;


import java.io.File;
import java.util.List;

public class LocalDataAccess implements IDataAccess {

    public final LocalEngine engine;

    public LocalDataAccess(LocalEngine engine) {
        this.engine = engine;
    }

    @Override
    public void bindData(long engineData) {
        if (engine.isAvailable()) return;
        DataAccessNativeImpl.bindData(engine.nativePtr, engineData);
    }

    @Override
    public BrushParams createBrushData() {
        if (engine.isAvailable()) return null;
        return DataAccessNativeImpl.createBrushData(engine.nativePtr);
    }

    @Override
    public int[] createBrushDatas(int size) {
        if (engine.isAvailable()) return null;
        // Returns whatever int array native code produces for the requested count, or null when
        // the guard trips.
        return DataAccessNativeImpl.createBrushDatas(engine.nativePtr, size);
    }

    @Override
    public void destroyEngineData(long engineData) {
        if (engine.isAvailable()) return;
        DataAccessNativeImpl.destroyEngineData(engine.nativePtr, engineData);
    }

    @Override
    public RectF getContentRange() {
        if (engine.isAvailable()) return null;
        return DataAccessNativeImpl.getContentRange(engine.nativePtr);
    }

    @Override
    public IDataSet getDataSet() {
        if (engine.isAvailable()) return null;
        // The handle is wrapped without checking, so a handle of 0 still gives a NativeDataSet.
        long ptr = DataAccessNativeImpl.getDataSet(engine.nativePtr);
        return new NativeDataSet(ptr);
    }

    @Override
    public RectF getMaxContentRange() {
        if (engine.isAvailable()) return null;
        return DataAccessNativeImpl.getMaxContentRange(engine.nativePtr);
    }

    @Override
    public void loadEngineDataFile(String dataFilePath) {
        if (engine.isAvailable()) return;
        DataAccessNativeImpl.loadEngineDataFile(engine.nativePtr, dataFilePath);
    }

    @Override
    public void loadEntFile(String dataFilePath) {
        if (engine.isAvailable()) return;
        DataAccessNativeImpl.loadEntFile(engine.nativePtr, dataFilePath);
    }

    @Override
    public void loadTouchData(List<TouchStroke> touchStrokes) {
        if (engine.isAvailable()) return;
        // Native code takes an array plus an explicit count, so the list is copied into a
        // TouchStroke array of matching size.
        TouchStroke[] strokes = new TouchStroke[touchStrokes.size()];
        touchStrokes.toArray(strokes);
        DataAccessNativeImpl.loadTouchData(engine.nativePtr, strokes, touchStrokes.size());
    }

    @Override
    public void saveEngineDataFile(String dataFilePath) {
        if (engine.isAvailable()) return;
        DataAccessNativeImpl.saveEngineDataFile(engine.nativePtr, dataFilePath);
    }

    @Override
    public void saveEntFile(String path) {
        if (engine.isAvailable()) return;
		File file = new File(path);
        // Only a lowercase or an all-uppercase .ent suffix counts as a file path. Mixed case such
        // as .Ent falls into the directory branch.
        if(path.endsWith(".ent") || path.endsWith(".ENT")){
            File parentFile = file.getParentFile();
            // Missing parent directories are created first. The result of mkdirs is not checked,
            // so a failure only shows up in the native save.
            if(parentFile != null && !parentFile.exists())
                //noinspection ResultOfMethodCallIgnored
						parentFile.mkdirs();

            DataAccessNativeImpl.saveEntFile(engine.nativePtr, path);
        }else {
            // Otherwise path is treated as a directory: it is created if missing, and the file is
            // named from the current time. Example: path "notes" saves to notes/<millis>.ent.
            if (!file.exists()) {
                //noinspection ResultOfMethodCallIgnored
							file.mkdirs();
            }
            DataAccessNativeImpl.saveEntFile(engine.nativePtr, new StringBuilder(path)
                    .append(File.separator)
                    .append(System.currentTimeMillis())
                    .append(".ent").toString());
        }
    }

    @Override
    public void saveEntFile(String path, String name) {
        if (engine.isAvailable()) return;
        File file = new File(path);
        if (!file.exists()) {
            //noinspection ResultOfMethodCallIgnored
					file.mkdirs();
        }
        // An empty or null name becomes <millis>.ent. A name already ending in lowercase .ent is
        // kept as it is. Any other name gets .ent added: "page1" becomes page1.ent, and "page.ENT"
        // becomes page.ENT.ent.
        name = TextUtils.isEmpty(name) ? System.currentTimeMillis() + ".ent" : name.endsWith(".ent") ? name : name.concat(".ent");
        DataAccessNativeImpl.saveEntFile(engine.nativePtr, new StringBuilder(path)
                .append(File.separator)
                .append(name).toString());
    }

    @Override
    public void setBrushData(BrushParams brushData) {
        if (engine.isAvailable() || brushData == null) return;
        // This overload takes the brush id from the params object itself. The two-argument
        // overload lets the caller give the id.
        DataAccessNativeImpl.setBrushData(engine.nativePtr, brushData.getBrushId(), brushData);
    }

    @Override
    public void setBrushData(int brushId, BrushParams brushData) {
        if (engine.isAvailable() || brushData == null) return;
        DataAccessNativeImpl.setBrushData(engine.nativePtr, brushId, brushData);
    }

    @Override
    public void setDataAccessListener(IDataAccessCallback listener) {
        if (engine.isAvailable()) return;
        DataAccessNativeImpl.setDataAccessListener(engine.nativePtr, listener);
    }

    @Override
    public void setDataSet(IDataSet dataSet) {
        if (engine.isAvailable()) return;
        // Only a NativeDataSet has a native handle to pass on. Any other IDataSet implementation
        // is silently ignored.
        if (dataSet instanceof NativeDataSet) {
            DataAccessNativeImpl.setDataSet(engine.nativePtr, ((NativeDataSet) dataSet).nativeHandle);
        }
    }

    @Override
    public void setExtraData(int[] extraAttributes, List<byte[]> tlvData) {
        if (engine.isAvailable()) return;
        DataAccessNativeImpl.setExtraData(engine.nativePtr, extraAttributes, tlvData);
    }

    @Override
    public void setExtraDataListener(IExtraDataListener extraDataListener) {
        if (engine.isAvailable()) return;
        DataAccessNativeImpl.setExtraDataListener(engine.nativePtr, extraDataListener);
    }

    @Override
    public long unbindData(String key) {
        // 0 is returned when the guard trips.
        if (engine.isAvailable()) return 0;
        return DataAccessNativeImpl.unbindData(engine.nativePtr, key);
    }
}
