/*
 * Registers callback identifiers for native code in one fixed sequence: each Select*Object class's
 * static initId runs first, then the five native *_initId functions. These are JNI natives, so
 * they throw UnsatisfiedLinkError if the native library is not loaded before initCallbacksId runs.
 */
package com.galnolia.penengine.impl.natives;

import com.galnolia.penengine.impl.sdkimpl.operator.edit.SelectCurveObject;
import com.galnolia.penengine.impl.sdkimpl.operator.edit.SelectObject;
import com.galnolia.penengine.impl.sdkimpl.operator.edit.SelectShapeObject;
import com.galnolia.penengine.impl.sdkimpl.operator.edit.SelectTableObject;
import com.galnolia.penengine.impl.sdkimpl.operator.edit.SelectTextObject;

public class CallBackNativeImpl {
    public static void initCallbacksId() {
        SelectObject.initId();
        SelectCurveObject.initId();
        SelectShapeObject.initId();
        SelectTableObject.initId();
        SelectTextObject.initId();

        // The native half runs after the Java half, so an exception thrown by any initId above
        // stops these calls from running.
        iEngineCallBack_initId();
        iCanvasCallBack_initId();
        iEditCallBack_initId();
        iDataAccessCallBack_initId();
        iExtraDataListener_initId();
    }

    public static native void iEngineCallBack_initId();
    public static native void iCanvasCallBack_initId();
    public static native void iEditCallBack_initId();
    public static native void iDataAccessCallBack_initId();
    public static native void iExtraDataListener_initId();
}
