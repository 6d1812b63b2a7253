package com.galnolia.penengine.impl.natives.operate.edit;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.galnolia.penengine.sdk.operate.edit.SelectRectF;
import com.galnolia.penengine.sdk.operate.touch.PenProp;

/**
 * JNI bindings that act on the current selection. startAction, endAction and cancelAction frame a
 * single edit action.
 */
public class SelectObjectNativeImpl {
    /**
     * 设置选中曲线的样式
     *
     * @param engine 引擎地址
     * @param type 样式类型
     */
    public static native void setSelectCurveStyle(long engine, int type, PenProp penProp);

    /**
     * 结束选择过程
     *
     * @param engine 引擎地址
     */
    public static native void finishSelect(long engine);

    /**
     * 取消当前编辑动作
     * @param engine 引擎地址
     */
    public static native void cancelAction(long engine);

    /**
     * 结束当前编辑动作
     * @param engine 引擎地址
     */
    public static native void endAction(long engine);

    /**
     * 开始编辑动作
     * @param engine 引擎地址
     */
    public static native void startAction(long engine);

    /**
     * 删除选中内容
     * @param engine 引擎地址
     */
    public static native void doDelete(long engine);

    /**
     * 图形编辑操作之一，复制图形
     * @param engine 引擎地址
     */
    public static native void doCopy(long engine);

    /**
     * 图形编辑操作之一，移动图形
     * @param engine 引擎地址
     */
    public static native void doMove(long engine, float dx, float dy);

    /**
     * 图形编辑操作之一，缩放图形
     * @param engine 引擎地址
     * @param scale 缩放的倍率
     */
    public static native void doScale(long engine, float scale, float pivotX, float pivotY);

    /**
     * 图形编辑操作之一，旋转图形
     * @param engine 引擎地址
     * @param rotation 旋转角度
     */
    public static native void doRotate(long engine, float rotation, float pivotX, float pivotY);

    /**
     * 获取当前选区的位图
     *
     * @param bitmap 目标位图
     * @param intersect 取bitmap的一块区域
     */
    public static native void getSelectBitmap(long engine, Bitmap bitmap, Rect intersect);

    /**
     * @return 获取当前编辑边框信息
     */
    public static native SelectRectF getSelectRect(long engine);
}
