/*
 * Manages one native pen engine's lifecycle. open() creates the engine through
 * GalnoliaEngineNativeImpl and wraps its pointer in a LocalEngine, the operator getters hand out
 * that LocalEngine's members, and close() destroys the native engine and drops the state. Between
 * close() and the next open(), every getter returns null. setLog sets both per-engine and JNI-wide
 * logging; before open, it sets only the JNI log.
 */
package com.galnolia.penengine.sdk.local;

import android.content.Context;
import android.text.TextUtils;

import com.galnolia.penengine.impl.natives.engine.GalnoliaEngineNativeImpl;
import com.galnolia.penengine.sdk.data.IDataAccess;
import com.galnolia.penengine.sdk.engine.IErrorListener;
import com.galnolia.penengine.sdk.engine.INoteEngine;
import com.galnolia.penengine.sdk.engine.VerifyInfo;
import com.galnolia.penengine.sdk.operate.canvas.ICanvasOperator;
import com.galnolia.penengine.sdk.operate.edit.IEditOperator;
import com.galnolia.penengine.sdk.operate.ruler.IRulerOperator;
import com.galnolia.penengine.sdk.operate.touch.ITouchOperator;
import com.galnolia.penengine.sdk.operate.touch.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NativeNoteEngine implements INoteEngine {

    public LocalEngine engineState;

    public IErrorListener errorListener;
    public Context appContext;
    public VerifyInfo verifyInfo;

    public NativeNoteEngine(Context context, VerifyInfo verifyInfo,
            IErrorListener errorListener) {
        // Only the application context is stored, so a passed-in activity context is not held
        // after construction.
        appContext = context.getApplicationContext();
        this.verifyInfo = verifyInfo;
        this.errorListener = errorListener;
    }


    @Override
    public void close() {
        if (engineState != null) {
            LogUtil.d("INoteEngine", "close destroyEngine pEngine:" + engineState.nativePtr);
            // Marks the state not ready first, then destroys the native engine and zeroes the
            // pointer, so the same state cannot be destroyed twice.
            engineState.ready = false;
            if(engineState.nativePtr!=0){
                GalnoliaEngineNativeImpl.destroyEngine(engineState.nativePtr);
                engineState.nativePtr=0;
            }
            engineState = null;
        }
        if (this.errorListener != null) {
            // The listener is cleared too, so a later open() passes a null listener to
            // createEngine.
            this.errorListener = null;
        }
    }

    @Override
    public ICanvasOperator getCanvasOperator() {
        return engineState == null ? null : engineState.canvas;
    }


    @Override
    public IDataAccess getDataAccess() {
        return engineState == null ? null : engineState.data;
    }


    @Override
    public IEditOperator getEditOperator() {
        return engineState == null ? null : engineState.edit;
    }

    @Override
    public String getEngineVersion() {
        // Returns an empty string when there is no state or when isAvailable() reports true.
        // Otherwise it queries native code and maps a null version to an empty string.
        if(engineState==null || engineState.isAvailable()) return "";
        String version=GalnoliaEngineNativeImpl.getEngineVersion(engineState.nativePtr);
        return version!=null?version:"";
    }

    @Override
    public IRulerOperator getRulerOperator() {
        return engineState == null ? null : engineState.note;
    }


    @Override
    public ITouchOperator getTouchOperator() {
        return engineState == null ? null : engineState.pen;
    }

    @Override
    public void open() {
        // open() overwrites engineState without destroying an earlier engine, so call close()
        // before opening again.
        engineState= new LocalEngine(appContext,GalnoliaEngineNativeImpl.createEngine(appContext,verifyInfo,errorListener));
        engineState.ready=true;
        LogUtil.d("INoteEngine", "open createEngine pEngine:" + engineState.nativePtr);
    }

    @Override
    public void setLog(int level, String path) {
        File sdkJniPath = null;
        if (!TextUtils.isEmpty(path)) {
            File file=new File(path);
            sdkJniPath = new File(file.getParentFile(),
                    "sdk-jni-" + new SimpleDateFormat("yyyy_MM_dd").format(new Date(System.currentTimeMillis()))+".log");
        }
        if(engineState!=null && engineState.nativePtr!=0){
            GalnoliaEngineNativeImpl.setLevel(engineState.nativePtr, level);
            long pEngine=engineState.nativePtr;

            LogUtil.setEnable(level > 0);
            if (!TextUtils.isEmpty(path)) {
                String fileName = new File(path).getName();
                int dotIndex = fileName.lastIndexOf(".");
                // Puts the engine pointer before the extension: for path /data/logs/pen.log and
                // pointer 12345, the native log becomes /data/logs/pen_12345.log. If the name has
                // no dot, lastIndexOf returns -1 and substring throws.
                String newName =
                        fileName.substring(0, dotIndex) + "_" + pEngine + fileName.substring(dotIndex);
                File fixPathFile = new File(new File(path).getParentFile().getAbsolutePath(), newName);
                GalnoliaEngineNativeImpl.setLogPath(engineState.nativePtr, fixPathFile.getAbsolutePath());
                LogUtil.setFilePath(new File(path).getParentFile().getAbsolutePath());
            } else {
                GalnoliaEngineNativeImpl.setLogPath(engineState.nativePtr, path);
            }
        }
        // Runs whether or not an engine exists. The JNI log goes to sdk-jni-<yyyy_MM_dd>.log
        // beside the given path, or an empty path is passed when none was given.
        GalnoliaEngineNativeImpl.enableJNILog(level>0,sdkJniPath==null?"":sdkJniPath.getAbsolutePath());
    }

    @Override
    public void waitForIdle(int delta) {
        if(engineState==null || engineState.isAvailable()) return;
        GalnoliaEngineNativeImpl.waitForIdle(engineState.nativePtr,delta);
    }
}
