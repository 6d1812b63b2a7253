/*
 * Acts as the static entry point that loads the native library and creates the engine, multi-page
 * operator and stroke-parsing tool. Its static initializer runs once, on first use of the class,
 * so every factory call below happens after the library and all native initId hooks are ready. The
 * page operator and parsing tool are freed through the matching delete methods.
 */
package com.galnolia.penengine.sdk.engine;

import android.content.Context;

import com.galnolia.penengine.impl.natives.CallBackNativeImpl;
import com.galnolia.penengine.sdk.data.ListCurve;
import com.galnolia.penengine.sdk.data.SimpleTextData;
import com.galnolia.penengine.sdk.local.NativeNoteEngine;
import com.galnolia.penengine.sdk.local.NativePageEntOperator;
import com.galnolia.penengine.sdk.local.NativeParseStrokeTool;
import com.galnolia.penengine.sdk.multipage.FileInfo;
import com.galnolia.penengine.sdk.multipage.PageSize;
import com.galnolia.penengine.sdk.operate.canvas.ScaleInfo;
import com.galnolia.penengine.sdk.operate.edit.PasteInfo;
import com.galnolia.penengine.sdk.operate.edit.SelectLimit;
import com.galnolia.penengine.sdk.operate.edit.SelectRectF;
import com.galnolia.penengine.sdk.operate.edit.StepInfo;
import com.galnolia.penengine.sdk.operate.touch.PenProp;
import com.galnolia.penengine.sdk.operate.touch.ShapeRecognizeParams;
import com.galnolia.penengine.sdk.operate.touch.TouchEvent;
import com.galnolia.penengine.sdk.operate.touch.TouchPoint;
import com.galnolia.penengine.sdk.operate.touch.TouchStroke;
import com.galnolia.penengine.sdk.pageent.IPageEntOperator;
import com.galnolia.penengine.sdk.pageent.InkEntInfo;
import com.galnolia.penengine.sdk.spanned.SpannedTool;
import com.galnolia.penengine.sdk.tool.IParseStrokeTool;

public class WriteEngine {

    static {
        // Must stay first: calling any native initId before the library is loaded throws
        // UnsatisfiedLinkError.
        System.loadLibrary("inkEngineNative");
        PenProp.initId();
        VerifyInfo.initId();
        ListCurve.initId();
        SelectRectF.initId();
        ScaleInfo.initId();
        PasteInfo.initId();
        SelectLimit.initId();
        SelectLimit.initListId();
        ShapeRecognizeParams.initId();
        StepInfo.initId();
        CallBackNativeImpl.initCallbacksId();
        TouchPoint.initId();
        TouchEvent.initId();
        SimpleTextData.initId();
        SpannedTool.initId();
        TouchStroke.initId();
        InkEntInfo.initId();
        PageSize.initId();
        FileInfo.initID();
    }

    /***
     * 获取引擎实例
     * @param context Context
     */
    public static INoteEngine createNoteEngine(Context context, VerifyInfo verifyInfo, IErrorListener iErrorListener) {
        // Returns a new native-backed engine on every call; there is no matching delete method
        // here, the interface offers close instead.
        return new NativeNoteEngine(context, verifyInfo, iErrorListener);
    }

    /***
     * 获取多页实例
     * @param fileDir 路径
     */
    public static IPageEntOperator createPageInfo(String fileDir) {
        // Each call makes a new operator for the given directory, to be passed to deletePageInfo
        // afterwards.
        return new NativePageEntOperator(fileDir);
    }

    /***
     * 销毁多页
     */
    public static void deletePageInfo(IPageEntOperator pageEntOperator) {
        // Calls release directly, so a null argument throws NullPointerException.
        pageEntOperator.release();
    }

    /***
     * 获取笔迹解析工具
     */
    public static IParseStrokeTool createParseStrokeTool() {
        return new NativeParseStrokeTool();
    }

    /***
     * 销毁笔迹解析工具
     */
    public static void deleteParseStrokeTool(IParseStrokeTool parseStrokeTool) {
        // Same as deletePageInfo: release is called with no null check.
        parseStrokeTool.release();
    }
}
