/*
 * Static JNI entry points for the engine. createEngine takes a Context, verification info and an
 * error listener and returns a long handle, which the other per-engine methods take first.
 */
package com.galnolia.penengine.impl.natives.engine;

import android.content.Context;

import com.galnolia.penengine.sdk.engine.IErrorListener;
import com.galnolia.penengine.sdk.engine.VerifyInfo;

public class GalnoliaEngineNativeImpl {
    public static native long createEngine(Context context, VerifyInfo verifyInfo, IErrorListener iErrorListener);

    public static native void destroyEngine(long handleEngine);

    public static native String getEngineVersion(long handleEngine);

    /**
     * Unlike destroyEngine, this takes no handle.
     */
    public static native void releaseEngine();

    public static native void waitForIdle(long handleEngine, int nErrorCode);

    public static native void setLogPath(long handleEngine, String path);

    public static native void setLevel(long handleEngine, int nLevel);

    /**
     * This also takes no engine handle.
     */
    public static native void enableJNILog(boolean enable, String tag);
}
