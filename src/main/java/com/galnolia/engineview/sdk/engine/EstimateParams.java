package com.galnolia.engineview.sdk.engine;

public class EstimateParams extends com.galnolia.penengine.sdk.operate.touch.EstimateParams{

    public EstimateParams() {
        super();
    }

    /**
     * 笔迹预测的参数
     * @param estimateTakeTime 笔迹预测点依赖的笔迹总时间
     * @param estimateMinCount 笔迹预测的最小点数
     * @param estimateInterval 笔迹预测的点多久添加一个
     * @param estimateEnable 启用笔迹预测
     */
    public EstimateParams(int estimateTakeTime, int estimateMinCount, int estimateInterval, boolean estimateEnable) {
        // All four values go to the engine's EstimateParams unchanged; this class adds nothing.
        super(estimateTakeTime, estimateMinCount, estimateInterval, estimateEnable);
    }
}
