/*
 * Carries the settings for point prediction: history sampling interval, history size, prediction
 * time, whether the prediction is shown and its display color.
 */
package com.galnolia.penengine.sdk.operate.touch;

public class EstimateParams {
    public int historyMiniTrace;//历史轨迹最小采样间隔
    public int historyCount;//历史轨迹存储最大数量
    public int time ;//点预测时间
    public boolean isShow ;//是否开启预测显示
    public int showColor = 0xFFFF0000;

    static {
        initId();
    }

    /**
     * Leaves the three int settings at 0 and showColor at its initializer.
     */
    public EstimateParams() {
        isShow = false;
    }

    public EstimateParams(int historyMiniTrace, int historyCount,int time, boolean isShow) {
        this.historyMiniTrace = historyMiniTrace;
        this.historyCount = historyCount;
        this.time = time;
        this.isShow = isShow;
    }

    public static native void initId();

    public int getHistoryCount() {
        return historyCount;
    }

    public int getHistoryMiniTrace() {
        return historyMiniTrace;
    }

    public int getTime() {
        return time;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setHistoryCount(int historyCount) {
        this.historyCount = historyCount;
    }

    public void setHistoryMiniTrace(int historyMiniTrace) {
        this.historyMiniTrace = historyMiniTrace;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
