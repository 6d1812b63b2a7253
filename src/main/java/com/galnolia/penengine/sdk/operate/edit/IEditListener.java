/*
 * Callbacks from the edit operator about history steps, selection, selection limits, copied data
 * and shape insertion.
 */
package com.galnolia.penengine.sdk.operate.edit;

/**
 * 编辑回调接口
 */
public interface IEditListener {

    //插入步骤结束
    public void onStepInserted(int insertPos);

    //执行的步骤改变了
    public void onStepChanged(StepInfo stepInfo);

    //选择了某个对象
    public void onObjectSelected(ISelectObject selectObject);

    //选择某个对象发生了变化
    public void onObjectEdit(ISelectObject selectObject, SelectRectF rectF);


    public void onSelectLimit(int mode);

    public void onDataCopied(PasteInfo pasteInfo);

    /**
     * Shape geometry arrives as a flat float array beside an int type code.
     */
    public void onInsertShapeData(int type, float[] points);
}
