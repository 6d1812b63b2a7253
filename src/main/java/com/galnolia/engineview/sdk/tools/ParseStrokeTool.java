/*
 * Holds one public, mutable StrokeTool reference, null until a caller assigns one.
 */
package com.galnolia.engineview.sdk.tools;

import com.galnolia.engineview.impl.tools.strokeTools.StrokeTool;

/**
 * 用于解析一个笔画工具类
 */
public class ParseStrokeTool {
    public StrokeTool strokeTool;
}
