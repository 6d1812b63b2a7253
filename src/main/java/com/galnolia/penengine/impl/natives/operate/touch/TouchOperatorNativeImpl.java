package com.galnolia.penengine.impl.natives.operate.touch;

import com.galnolia.penengine.sdk.operate.touch.EstimateParams;
import com.galnolia.penengine.sdk.operate.touch.PenProp;
import com.galnolia.penengine.sdk.operate.touch.ShapeRecognizeParams;
import com.galnolia.penengine.sdk.operate.touch.TableParams;
import com.galnolia.penengine.sdk.operate.touch.TouchEvent;

/**
 * JNI bindings for pen input and touch input. Most settings are applied per panelId.
 */
public class TouchOperatorNativeImpl {
    /**
     * 设置是否仅允许笔输入
     *
     * @param engine 引擎地址
     * @param isOnlyPen true 禁用手指输入，false表示可以使用手指输入
     */
    public static native void setIsOnlyPen(long engine, boolean isOnlyPen);

    /**
     * 设置橡皮擦的模式
     *
     * @param engine 引擎地址
     * @param panelId 面板id
     * @param mode 擦除的方式
     */
    public static native void setEraserMode(long engine, int panelId, int mode);

    /**
     * 设置画笔的样式
     *
     * @param engine 引擎地址
     * @param mode 笔的属性
     * @param panelId 面板的id
     */
    public static native void setWriteMode(long engine, PenProp mode, int panelId);

    /**
     * 设置橡皮擦的大小
     *
     * @param engine 引擎地址
     * @param eraserSize 橡皮的尺寸
     * @param panelId 界面的id
     */
    public static native void setEraserSize(long engine, float eraserSize, int panelId);

    /**
     * 设置橡皮擦的大小
     *
     * @param engine 引擎地址
     * @param penWidth 笔宽
     * @param errorWidth 误差
     * @param panelId panelId 界面的id
     */
    public static native void setEraserSizeF(long engine, float penWidth, float errorWidth, int panelId);

    /**
     * Sets the screen density that the engine uses for the input coordinates.
     */
    public static native void setDpi(long engine, float dpi);

    /**
     * 设置书写效果
     *
     * @param engine 引擎地址
     * @param mode 效果类型
     * @param panelId 面板的id
     */
    public static native void setWriteEffect(long engine, int mode, int panelId, float strength);

    /**
     * 触摸按下
     *
     * @param engine 引擎地址
     * @param point 触摸点
     */
    public static native void onDown(long engine, TouchEvent point);

    /**
     * 触摸移动
     *
     * @param engine 引擎地址
     * @param points 触摸点
     * @param count points的长度
     */
    public static native void onMove(long engine, TouchEvent[] points, int count);

    /**
     * 触摸抬起
     *
     * @param engine 引擎地址
     * @param point 触摸点
     */
    public static native void onUp(long engine, TouchEvent point);

    /**
     * 触摸取消
     *
     * @param engine 引擎地址
     * @param pointerId 事件id
     */
    public static native void onCancel(long engine, int pointerId);

    /**
     * 开启或关闭预估点
     *
     * @param engine 引擎地址
     * @param enable true 开启，false关闭
     * @param param  预估参数
     */
    public static native void enableEstimate(long engine, boolean enable, EstimateParams param);

    /**
     * 开启或关闭历史点
     *
     * @param engine 引擎地址
     * @param enable 开关
     */
    public static native void enableHistoryPoint(long engine, boolean enable);

    /**
     * 开启或关闭图形识别
     *
     * @param engine 引擎地址
     * @param enable 开关
     */
    public static native void enableShapeRecognize(long engine, boolean enable, ShapeRecognizeParams params);

    /**
     * 开启或关闭智能表格
     *
     * @param engine 引擎地址
     * @param enable 开关
     */
    public static native void enableSmartTable(long engine, boolean enable, TableParams params);

    /**
     * 开始识别模式
     *
     * @param engine 引擎地址
     */
    public static native void startRecognizeMode(long engine);

    /**
     * 获取识别结果
     *
     * @param engine 引擎地址
     */
    public static native long[] getRecognizeData(long engine);

    /**
     * 结束识别模式
     *
     * @param engine  引擎地址
     */
    public static native void endRecognizeMode(long engine);

    /**
     *
     * @param engine  引擎地址
     * @param userId  用户id
     */
    public static native void setUserId(long engine, int userId);
}
