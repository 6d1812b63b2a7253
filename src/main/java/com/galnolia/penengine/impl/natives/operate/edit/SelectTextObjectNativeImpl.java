/*
 * Declares native calls for text editing on an engine given by a long handle: start and end an
 * edit session, and read or replace its text as a SimpleTextData.
 */
package com.galnolia.penengine.impl.natives.operate.edit;

import com.galnolia.penengine.sdk.data.SimpleTextData;

public class SelectTextObjectNativeImpl {
    /**
     * 开始文本编辑
     */
    public static native void startEdit(long engine);

    /**
     * 结束文本编辑
     */
    public static native void endEdit(long engine);

    /**
     * 修改文本属性
     */
    public static native void modifyTextData(long engine, SimpleTextData simpleTextData);

    /**
     * 获取文本属性
     */
    public static native SimpleTextData getTextData(long engine);
}
