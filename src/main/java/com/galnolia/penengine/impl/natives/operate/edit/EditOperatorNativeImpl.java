package com.galnolia.penengine.impl.natives.operate.edit;

import android.graphics.PointF;
import android.graphics.RectF;

import com.galnolia.penengine.sdk.data.SimpleTextData;
import com.galnolia.penengine.sdk.operate.edit.IEditListener;
import com.galnolia.penengine.sdk.operate.edit.PasteInfo;
import com.galnolia.penengine.sdk.operate.edit.SelectLimit;
import com.galnolia.penengine.sdk.operate.edit.StepInfo;
import com.galnolia.penengine.sdk.operate.touch.TouchPoint;

/**
 * JNI bindings for the edit operator; every method takes the engine handle as its first argument
 * and does no checking on the Java side.
 */
public class EditOperatorNativeImpl {
    /**
     * 开启或关闭异步处理
     *
     * @param engine 引擎地址
     * @param enable true开启，false关闭
     */
    public static native void enableAsync(long engine, boolean enable);

    /**
     * 设置选中时的透明度模式
     */
    public static native void enableSelectAlphaMode(long engine, boolean enable, float minAlpha);

    /**
     * 更新编辑约束
     *
     * @param engine 引擎地址
     * @param limit 编辑约束
     */
    public static native void setSelectLimit(long engine, SelectLimit limit);

    /**
     * 执行矩形框选功能
     *
     * @param engine 引擎地址
     * @param selectRect 选择区域
     */
    public static native void doRectSelect(long engine, RectF selectRect);

    /**
     * 按轨迹执行选择
     *
     * @param engine 引擎地址
     * @param touches 选区轨迹
     * @param countPoint 轨迹的点数
     */
    public static native void doPathSelect(long engine, TouchPoint[] touches, int countPoint);

    /**
     * 执行点选功能
     *
     * @param engine 引擎地址
     * @param x 点坐标
     * @param y 点坐标
     */
    public static native void doPointSelect(long engine, float x, float y);

    /**
     * 粘贴内容到指定位置
     *
     * @param engine 引擎地址
     */
    public static native void doPaste(long engine, PasteInfo pasteInfo, float left, float top);

    /**
     * 重置编辑状态
     *
     * @param engine 引擎地址
     */
    public static native void reset(long engine);

    /**
     * 清除内容
     *
     * @param engine 引擎地址
     */
    public static native void clear(long engine);

    /**
     * 开启或关闭历史步骤记录
     *
     * @param engine 引擎地址
     */
    public static native void enableHistoryStep(long engine, boolean enable);

    /**
     * 清除步骤容器
     *
     * @param engine 引擎地址
     */
    public static native void clearStep(long engine);

    /**
     * 插入步骤数据
     *
     * @param engine  引擎地址
     * @param stepArr 步骤数据
     * @param countStep count
     */
    public static native void insertStep(long engine, StepInfo[] stepArr, int countStep);

    /**
     * 设置编辑回调
     *
     * @param engine 引擎地址
     * @param  editCallback 设置回调
     */
    public static native void setEditCallback(long engine, IEditListener editCallback);

    /**
     * 添加编辑图片
     *
     * @param engine 引擎地址
     * @param filePath filePath
     * @param rect 图片区域
     */
    public static native void addEditBitmap(long engine, String filePath, RectF rect, float layerId, int type);

    /**
     * 添加文本内容
     *
     * @param engine 引擎地址
     * @param simpleTextData 文本数据
     */
    public static native void addSpannedText(long engine, SimpleTextData simpleTextData);

    /**
     * 添加图片内容
     *
     * @param engine 引擎地址
     * @param data 图片断数据
     */
    public static native void addSpannedBitmap(long engine, String data, RectF rectF, float layerId);

    /**
     * 设置图层模式
     *
     * @param engine 引擎地址
     * @param layer 图层索引
     */
    public static native void setLayerMode(long engine, int layer);

    /**
     * 开启或关闭图形编辑
     * @param engine 引擎地址
     * @param enable 是否开启
     */
    public static native void enableShapeEdit(long engine, boolean enable);

    /**
     * Inserts a shape of the given type at a point inside the given bounds with the given colour,
     * straight into the engine.
     */
    public static native void insertShape(long engine, int type, PointF pointF, RectF bounds, int color);

    /**
     * Steps back through the history that enableHistoryStep records and insertStep fills.
     */
    public static native void undo(long engine);

    /**
     * Reapplies the step that undo removed.
     */
    public static native void redo(long engine);

    /**
     * Check this before undo so that an empty history is never stepped back through.
     */
    public static native boolean canUndo(long engine);

    /**
     * Check this before redo.
     */
    public static native boolean canRedo(long engine);
}
