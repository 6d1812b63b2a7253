package com.galnolia.penengine.sdk.operate.touch;

import android.view.MotionEvent;

import com.galnolia.penengine.sdk.data.IData;

import java.util.List;

/**
 * Touch input entry point. Overloads taking motionEventId apply a setting to one pointer only; the
 * others apply to all pointers.
 */
public interface ITouchOperator {
    /**
     * accept android MotionEvent
     *
     * @param event MotionEvent
     * @return if support return true else return false
     */
    boolean onTouchEvent(MotionEvent event);

    /**
     * accept Ksp MotionEvent
     *
     * @param event KspMotionEvent
     * @return if support return true else return false
     */
    boolean onTouchEvent(KspMotionEvent event);

    /**
     * Motion event for onCancel
     */
    void onCancel();

    /**
     * Motion event for motion event id
     *
     * @param motionEventId
     */
    void onCancel(int motionEventId);

    /**
     * 设置是否只响应笔
     *
     * @param isPenOnly
     */
    void setIsPenOnly(boolean isPenOnly);

    /**
     * set write mode
     *
     * @param pen PenProp{@link PenProp}
     */
    void setWriteMode(PenProp pen);

    /**
     * 根据手写ID设置画笔工具
     *
     * @param pen
     * @param motionEventId
     */
    void setWriteMode(PenProp pen, int motionEventId);

    /**
     * set eraser mode
     *
     * @param deleteProp DeleteProp{@link DeleteProp }
     */
    void setEraserMode(DeleteProp deleteProp);

    /**
     * @param deleteProp DeleteProp{@link DeleteProp}
     * @param motionEventId
     */
    void setEraserMode(DeleteProp deleteProp, int motionEventId);


    /**
     * @param shapeRecognize TableParams{@link TableParams}
     */
    void setSmartTableParams(TableParams shapeRecognize);

    /**
     * @param offset touch event offset
     */
    void setOffsetOrientation(float offset);

    /**
     * set operate mode
     *
     * @param operatorMode OperatorMode {@link OperatorMode}
     */
    void setOperatorMode(OperatorMode operatorMode);

    /**
     * 根据手写ID设置操作模式
     *
     * @param operatorMode
     * @param motionEventId
     */
    void setOperatorMode(OperatorMode operatorMode, int motionEventId);

    /**
     * set pen prop
     *
     * @param pen PenProp{@link PenProp}
     * @param motionEventId
     */
    void setPenProp(PenProp pen, int motionEventId);


    /**
     * set pen prop
     *
     * @param pen PenProp{@link PenProp}
     */
    void setPenProp(PenProp pen);

    /**
     * @param deleteProp DeleteProp{@link DeleteProp}
     */
    void setDeleteProp(DeleteProp deleteProp);

    /**
     * @param deleteProp DeleteProp{@link DeleteProp}
     * @param motionEventId
     */
    void setDeleteProp(DeleteProp deleteProp, int motionEventId);

    /**
     * Sets the user id used by the touch operator.
     */
    void setUserId(int userId);

    /**
     * Sets a touch effect for one pen type; the meaning of effectData depends on effectType.
     */
    void setWriteEffect(PenType penType, TouchEffectType effectType, float effectData);


    /**
     * @param multiWrite 用于设置多块同时书写的能力
     */
    void enableMultiWrite(boolean multiWrite);

    /**
     * Turns history point handling on or off.
     */
    void enableHistoryPoint(boolean history);

    /**
     * Turns estimation on or off and passes the estimate parameters in the same call.
     */
    void enableEstimate(boolean enableFoot, EstimateParams params);

    void enableEstimate(boolean enableFoot);

    /**
     * 设置预测点参数
     */
    void setEstimateParams(EstimateParams params);

    /**
     * Turns smart tables on or off and passes the table parameters in the same call.
     */
    void enableSmartTable(boolean enable, TableParams smartTableParams);

    void enableSmartTable(boolean enable);

    /**
     * @param enable true:主动笔;false:被动笔
     */
    void enablePassivePenRecognitionModel(boolean enable);
    /**
     * @param enable
     * @param shapeRecognize Params for recognize
     */

    void enableShapeRecognize(boolean enable,ShapeRecognizeParams shapeRecognize);

    /**
     * 启动临时主动笔识别模式
     */
    void startRecognizeMode();

    /**
     * 结束临时主动笔识别模式
     */
    void endRecognizeMode();

    /**
     * 获取临时主动笔识别数据
     */
    List<IData> getRecognizeData();
}
