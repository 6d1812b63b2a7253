/*
 * Operations on the current selection: copy, delete, move by the offset since the last move, scale
 * and rotate about a centre, restyle strokes with a PenProp, read its rotated rectangle or draw it
 * into a bitmap, and mark an action's start and stop, cancel it back to the earlier style, or
 * finish it.
 */
package com.galnolia.penengine.sdk.operate.edit;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.galnolia.penengine.sdk.operate.touch.PenProp;

/**
 * @Description: 选中的对象
 */
public interface ISelectObject {

    /**
     * 复制
     */
    public void doCopy();

    /**
     * 删除
     */
    public void doDelete();

    /**
     * 移动 *
     *
     * @param offsetX 距离上次移动的偏移
     * @param offsetY 距离上次移动的偏移
     */
    public void doMove(float offsetX, float offsetY);

    /**
     * 缩放
     */
    public void doScale(float scale, float centerX, float centerY);

    /**
     * 选择矩形区域
     */
    public SelectRectF getSelectRect();

    /**
     * 绕中心点旋转
     */
    public void doRotate(float angle, float centerX, float centerY);

    /**
     * 设置数据绘制样式,如果对象是笔迹对象,和PenProp一起配合使用
     */
    public void setSelectCurveStyle(int penStyle, PenProp penProp);

    /**
     * Gives the size of the selection's bitmap as a Point.
     */
    public Point getSelectBitmapSize();

    /**
     * 获取选中内容的位图
     */
    public void getSelectBitmap(Bitmap outBitmap, Rect rect);

    /**
     * 操作的取消,恢复到操作前的样式
     */
    void cancelAction();

    /**
     * 操作结束,需要确定下数据存储的样式*
     */
    public void finishSelect();

    /**
     * 开始操作
     */
    public void startAction();
    /**
     * 结束操作
     */
    public void stopAction();
}
