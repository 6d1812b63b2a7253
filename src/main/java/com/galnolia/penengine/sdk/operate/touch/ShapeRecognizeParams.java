/*
 * Bundles the shape recognition settings: an algorithm data path, a still-pen time interval, a
 * distance offset, a minimum line length and an interaction mode code. The no-argument constructor
 * leaves the numbers at zero, and the four-argument one sets everything except the path, which
 * keeps its initializer until setRecoAlgorithmDataPath is called.
 */
package com.galnolia.penengine.sdk.operate.touch;

public class ShapeRecognizeParams {
    public String recoAlgorithmDataPath = "";//识别算法数据存放路径
    public int timeLot; //静笔间隔的时间
    public float distanceOffset;
    public float miniLineLength;
    /**
     * Kept as a raw int, so values outside the defined modes are stored as given.
     */
    public int interactiveMode;

    public String getRecoAlgorithmDataPath() {
        return recoAlgorithmDataPath;
    }

    public void setRecoAlgorithmDataPath(String recoAlgorithmDataPath) {
        this.recoAlgorithmDataPath = recoAlgorithmDataPath;
    }

    public int getTimeLot() {
        return timeLot;
    }

    public void setTimeLot(int timeLot) {
        this.timeLot = timeLot;
    }

    public float getDistanceOffset() {
        return distanceOffset;
    }

    public void setDistanceOffset(float distanceOffset) {
        this.distanceOffset = distanceOffset;
    }

    public float getMiniLineLength() {
        return miniLineLength;
    }

    public void setMiniLineLength(float miniLineLength) {
        this.miniLineLength = miniLineLength;
    }

    public int getInteractiveMode() {
        return interactiveMode;
    }

    public void setInteractiveMode(int interactiveMode) {
        this.interactiveMode = interactiveMode;
    }

    @Override
    public String toString() {
        return "ShapeRecognizeParams{" +
                " recoAlgorithmDataPath='" + recoAlgorithmDataPath +
                ", timeLot=" + timeLot +
                ", distanceOffset=" + distanceOffset +
                ", miniLineLength=" + miniLineLength +
                ", interactiveMode=" + interactiveMode +
                '\'' +
                '}';
    }

    public ShapeRecognizeParams() {
    }

    /**
     * Does not take the data path; call setRecoAlgorithmDataPath for it.
     */
    public ShapeRecognizeParams(int timeLot, float distanceOffset, float miniLineLength ,int interactiveMode) {
        this.timeLot = timeLot;
        this.distanceOffset = distanceOffset;
        this.miniLineLength = miniLineLength;
        this.interactiveMode = interactiveMode;
    }

    /**
     * Declared native, and no static initializer in this class calls it.
     */
    public static native void initId();
}
