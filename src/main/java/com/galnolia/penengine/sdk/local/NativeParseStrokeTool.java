package com.galnolia.penengine.sdk.local;

import com.galnolia.penengine.impl.natives.tool.ParseStrokeToolImpl;
import com.galnolia.penengine.sdk.operate.touch.TouchStroke;
import com.galnolia.penengine.sdk.tool.IParseStrokeTool;

/**
 * Holds one native ENT parse tool created in the constructor. Calls after release do not reach
 * native code.
 */
public class NativeParseStrokeTool implements IParseStrokeTool {

    public long nativeHandle=0;

    public NativeParseStrokeTool() {
        nativeHandle= ParseStrokeToolImpl.createEntParseTool();
    }

    /**
     * 结束绘制
     */
    @Override
    public void endAction() {
        if(nativeHandle==0) return;
        ParseStrokeToolImpl.endAction(nativeHandle);
    }

    /**
     * 数组数据转为 ent 数据
     *
     * @param strokes
     * @return 结果
     */
    @Override
    public boolean parseStrokesToEnt(TouchStroke... strokes) {
        // Null or empty input returns false without a native call. One stroke uses the
        // single-stroke call, and more than one use the array call.
        if(nativeHandle!=0&&strokes!=null&&strokes.length>0){
            if(strokes.length==1)
                return ParseStrokeToolImpl.parseStrokeToEnt(nativeHandle,strokes[0]);
            else
                return ParseStrokeToolImpl.parseStrokeToEntArray(nativeHandle,strokes);
        }
        return false;
    }

    /**
     * 释放内部持有对象
     */
    @Override
    public void release() {
        if(nativeHandle==0) return;
        ParseStrokeToolImpl.deleteEntParseTool(nativeHandle);
        nativeHandle=0;
    }

    /**
     * 开始绘制
     *
     * @param path
     */
    @Override
    public void startAction(String path) {
        if(nativeHandle==0) return;
        ParseStrokeToolImpl.startAction(nativeHandle,path);
    }
}
