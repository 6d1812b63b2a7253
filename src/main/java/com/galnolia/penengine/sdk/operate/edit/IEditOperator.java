/*
 * Editing contract for a canvas: undo and redo history with step insertion and clearing, adding
 * text and images, point, lasso and rectangle selection, pasting copied data at an offset, and
 * settings for selection limits, layer mode and shape editing. Results come back through the
 * IEditListener passed to setEditListener, such as onStepChanged, onObjectSelected and
 * onDataCopied, whose PasteInfo feeds doPaste.
 */
package com.galnolia.penengine.sdk.operate.edit;

import android.graphics.PointF;
import android.graphics.RectF;

import com.galnolia.penengine.sdk.data.SimpleTextData;
import com.galnolia.penengine.sdk.operate.touch.TouchPoint;

import java.util.List;

/**
 * @Description: 编辑区操作类
 */
public interface IEditOperator {

	/**
	 * 撤销
	 */
	public void undo();

	/**
	 * 重做
	 */
	public void redo();

	/**
	 * 是否可以撤销
	 */
	public boolean canUndo();

	/**
	 * 是否可以重做
	 */
	public boolean canRedo();

	/**
	 * 清除
	 */
	public void clear();

	/**
	 * 添加文本
	 */
	public void addSimpleText(SimpleTextData simpleTextData);

	/**
	 * 设置编辑回调
	 */
	public void setEditListener(IEditListener editListener);

	/**
	 * 添加图片
	 */
	public void addBitmap(String path, RectF rf, float rotate);

	/**
	 * 添加编辑图片
	 */
	public void addEditBitmap(String path, RectF rf, float rotate, EditBitmapType type);

	/**
	 * 取消保留历史回退步骤
	 */
	public void enableHistoryStep(boolean enable);

	/**
	 * 设置异步加载图片
	 */
	public void enableAsync(boolean enable);

	/**
	 * 重置
	 */
	public void reset();

	/**
	 * 插入历史步骤
	 */
	public void insertStep(StepInfo[] stepInfo, int pos);

	/**
	 * 清除历史步骤
	 */
	public void clearStep();

	/**
	 * 选择对象
	 */
	public void doPointSelect(float x, float y);

	/**
	 * 套索选择
	 */
	public void doPathSelect(List<TouchPoint> path);

	/**
	 * 矩形选择
	 */
	public void doRectSelect(RectF rectF);

	/**
	 * 粘贴
	 */
	public void doPaste(PasteInfo pasteInfo, float offsetX, float offsetY);

	/**
	 * 设置选择限制
	 */
	public void setSelectLimit(SelectLimit selectLimit);

	/**
	 * 设置图层模式
	 */
	public void setLayerMode(LayerMode mode);

	/**
	 * Switches shape editing on or off with a single flag.
	 */
	public void enableShapeEdit(boolean enable);

	/**
	 * Inserts a shape from a start point and an expand rectangle; state and insertType are plain
	 * int codes.
	 */
	public void insertShape(int state, PointF start, RectF expand, int insertType);

    /**
     * Alpha selection takes an on or off flag plus an int mode code.
     */
    public void enableSelectAlphaMode(boolean enable, int mode);
}
