/*
 * Thin subclass of the engine's shape-recognition parameters. Both constructors and both data-path
 * accessors delegate straight to the parent, and the class exposes the last-stay interaction mode
 * value as the constant INTERACTIVE_MODE.
 */
package com.galnolia.engineview.sdk.engine;

import com.galnolia.penengine.sdk.operate.touch.InteractiveMode;

public class ShapeRecognizeParams extends com.galnolia.penengine.sdk.operate.touch.ShapeRecognizeParams{

    /**
     * 长按触屏识别的交互模式：笔完全停留以后的时间超过设定值
     */
    public static final int INTERACTIVE_MODE = InteractiveMode.INTERACTIVE_MODE_LAST_STAY.value;

    static {
        // 开绘模式：笔从离开屏幕到按下屏幕的时间超过设定值
        int advanceMode = InteractiveMode.INTERACTIVE_MODE_FIRST_STAY.value;
    }

    /**
     * 构造形状识别参数
     *
     * @param resetCanvasStandTime 长按触屏识别时间
     * @param minWidth 画框时的最小画笔框宽度
     * @param minHeight 画框时的最小画笔框高度
     * @param mode 长按屏幕识别模式
     */
    public ShapeRecognizeParams(int resetCanvasStandTime, float minWidth, float minHeight, int mode) {
        // Arguments pass through in order, and InkModel builds one with 800, 50, 50 and
        // INTERACTIVE_MODE.
        super(resetCanvasStandTime, minWidth, minHeight, mode);
    }

    public ShapeRecognizeParams() {
        super();
    }

    @Override
    public String getRecoAlgorithmDataPath() {
        return super.getRecoAlgorithmDataPath();
    }

    @Override
    public void setRecoAlgorithmDataPath(String path) {
        super.setRecoAlgorithmDataPath(path);
    }
}
