package com.galnolia.penengine.sdk.tool;

import com.galnolia.penengine.sdk.operate.touch.TouchStroke;

/**
 * 笔迹解析工具: writes strokes into an ent file between startAction and endAction.
 */
public interface IParseStrokeTool {

    /**
     * Opens the ent at path; each startAction needs a matching endAction.
     */
    void startAction(String path);

    boolean parseStrokesToEnt(TouchStroke... strokes);

    void endAction();

    void release();
}
