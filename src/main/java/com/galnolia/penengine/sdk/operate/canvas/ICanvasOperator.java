package com.galnolia.penengine.sdk.operate.canvas;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.Surface;

import com.galnolia.penengine.sdk.data.BrushParams;
import com.galnolia.penengine.sdk.operate.touch.PenProp;

/**
 * 渲染的操作类
 */
public interface ICanvasOperator {

    /**
     * 渲染操作者设置Bitmap
     *
     * @param bitmap 需要渲染的Bitmap内容
     */
    public void setBgBitmap(Bitmap bitmap, boolean fitScreen);

    /**
     * 设置画布背景颜色:画布刚初始化后,调用些函数直接刷新画布背景，然后调用setbglbc 函数的刷新的前景层就自动叠加在背景颜色上了。
     * 若过调用此函数背景或结构网格被清除了,同时也需要调用下setbglbc 函数
     *
     * @param bgColor 背景颜色
     */
    public void setBgColor(int bgColor);

    /**
     * 设置网格渲染 <br>
     * <b>注意</b>：该函数需要放在setCurve之前调用，否则不能生效。<br>
     *
     * @param netGridColor 网格颜色
     * @param lineWidth    设置单根线宽
     * @param eGridType    当前网格类型
     */
    public void setBgNetGrid(int netGridColor, float lineWidth, int eGridType);

    /**
     * Surface that the canvas renders into.
     */
    public void setWindow(Surface window);

    /**
     * 渲染操作者设置幻灯片放映模式下可视区域大小
     *
     * @param width  可视区域宽度
     * @param height 可视区域高度
     */
    public void setVisibleSize(float width, float height);

    /**
     * 获取原始宽度
     */
    public PointF getVisibleSize();

    /**
     * 渲染操作者设置幻灯片放映模式下可视区域偏移
     *
     * @param xMove 可视区域在X轴的偏移值
     * @param yMove 可视区域在Y轴的偏移值
     */
    public void setVisibleOffset(float xMove, float yMove);

    /**
     * 重置界面
     */
    public void resetScale();

    /**
     * 执行缩放操作
     *
     * @param srcRect 原始区域
     * @param dstRect 目标区域
     */
    public void doScale(RectF srcRect, RectF dstRect);

    /**
     * 设置是否开启虚笔功能
     */
    public void useTsbPatch(boolean isOpen);

    /**
     * 设置画布进行不同的操作
     *
     * @param listener 画布操作回调
     */
    public void setCanvasOperateListener(ICanvasOperateListener listener);

    /**
     * 强制渲染当前画布内容
     */
    public void forceRedraw();

    /**
     * 将画布内容渲染到Surface上
     *
     * @param surface    屏幕Surface
     * @param netClip    上下左右结构网格,单位为像素
     * @param screenType 当前渲染的Surface （SURFACE1、SURFACE2）
     */
    public void rendToScreen(Surface surface, RectF netClip, int screenType);

    /**
     * 设置渲染区域
     *
     * @param netClip 结构网格大小不为0 ， 屏幕垂直同步管道长度不为0
     */
    void setViewPort(RectF netClip);

    /**
     * 实时墨迹部分数据隐藏或者显示 <br>
     * <b>注意</b>：该函数支持动态调用<br>
     *
     * @param visible 实时墨迹部分数据隐藏或者显示
     */
    public void setVisible(boolean visible);

    /**
     * 执行缩放操作
     *
     * @param scaleInfo 缩放信息
     */
    public void doScale(ScaleInfo scaleInfo);

    /**
     * 渲染至bitmap
     *
     * @param bitmap         bitmap
     * @param rect           渲染矩形
     * @param mixedMode      渲染方式叠加或置换
     * @param keepBgTransmit 保持背景全透
     */
    public void rendToBitmap(Bitmap bitmap, RectF rect, MixedMode mixedMode, boolean keepBgTransmit);

    /**
     * 渲染至bitmap
     *
     * @param bitmap         bitmap
     * @param bitmapRect     bitmap区域
     * @param showRect       显示区域
     * @param mixedMode      渲染方式叠加或置换
     * @param keepBgTransmit 保持背景全透
     */
    public void rendToBitmap(Bitmap bitmap, RectF bitmapRect, RectF showRect, MixedMode mixedMode, boolean keepBgTransmit);

    /**
     * 获取当前画布缩放信息
     *
     * @return 当前画布缩放信息
     */
    ScaleInfo getCanvasScaleInfo();

    /**
     * Ratio between canvas units and screen pixels used for drawing.
     */
    public float getDrawRatio();


    /**
     * Selects the target surface (SURFACE1, SURFACE2 or CANVAS1) together with the number of
     * layers to render.
     */
    public void setScreenType(ScreenType mScreenType, int layerCount);

    public void updateScale();

    /**
     * True when the canvas holds no content.
     */
    public boolean isEmpty();

    /**
     * Fills src with a preview stroke drawn with the given pen and brush settings; the overload
     * below uses only the pen.
     */
    public void initPreviewBitmap(PenProp penProp, BrushParams brushParam, Bitmap src);

    public void initPreviewBitmap(PenProp penProp, Bitmap src);

}
