/*
 * Declares native calls around a parse tool handle: createEntParseTool returns a long that the
 * others take, to start an action with a save path, parse one stroke or an array of strokes to ent
 * with a boolean result, and end the action.
 */
package com.galnolia.penengine.impl.natives.tool;

import com.galnolia.penengine.sdk.operate.touch.TouchStroke;

public class ParseStrokeToolImpl {
    /**
     * @return 创建ent解析工具
     */
    public static native long createEntParseTool();

    /**
     * 销毁ent解析工具
     */
    public static native void deleteEntParseTool(long engine);


    public static native void startAction(long engine, String savePath);


    public static native void endAction(long engine);


    public static native boolean parseStrokeToEnt(long engine, TouchStroke stroke);

    public static native boolean parseStrokeToEntArray(long engine, TouchStroke[] stroke);
}
