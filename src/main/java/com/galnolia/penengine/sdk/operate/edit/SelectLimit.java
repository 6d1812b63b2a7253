/*
 * Bounds on a selection's width and height, plus optional per-pen-type size ranges, held in public
 * fields with accessors. Defaults are a maximum of 2000 and a minimum of 100 on each axis, and
 * each constructor overwrites only the fields it takes.
 */
package com.galnolia.penengine.sdk.operate.edit;

import java.util.List;

/**
 * 选择限制
 */

public class SelectLimit {
    public int maxAreaWidth = 2000;
    public int maxAreaHeight = 2000;
    public int minAreaWidth = 100;
    public int minAreaHeight = 100;

    /**
     * Stays null unless set, since no constructor fills it.
     */
    public List<PenTypeParam> penTypeParamList;
    public static native void initId();

    public static native void initListId();

    /**
     * Sets only the maxima; the minima keep their 100 defaults, so new SelectLimit(800, 600) gives
     * width 100 to 800 and height 100 to 600.
     */
    public SelectLimit(int maxAreaWidth, int maxAreaHeight) {
        this.maxAreaWidth = maxAreaWidth;
        this.maxAreaHeight = maxAreaHeight;
    }

    /**
     * Arguments go by axis, min then max: new SelectLimit(50, 800, 40, 600) gives width 50 to 800
     * and height 40 to 600; min is not checked against max.
     */
    public SelectLimit(int minAreaWidth, int maxAreaWidth, int minAreaHeight, int maxAreaHeight) {
        this.maxAreaWidth = maxAreaWidth;
        this.maxAreaHeight = maxAreaHeight;
        this.minAreaWidth = minAreaWidth;
        this.minAreaHeight = minAreaHeight;
    }

    /**
     * Keeps all four defaults, 100 to 2000 on both axes.
     */
    public SelectLimit() {
    }

    public int getMaxAreaWidth() {
        return maxAreaWidth;
    }

    public void setMaxAreaWidth(int maxAreaWidth) {
        this.maxAreaWidth = maxAreaWidth;
    }

    public int getMaxAreaHeight() {
        return maxAreaHeight;
    }

    public void setMaxAreaHeight(int maxAreaHeight) {
        this.maxAreaHeight = maxAreaHeight;
    }

    public int getMinAreaWidth() {
        return minAreaWidth;
    }

    public void setMinAreaWidth(int minAreaWidth) {
        this.minAreaWidth = minAreaWidth;
    }

    public int getMinAreaHeight() {
        return minAreaHeight;
    }

    public void setMinAreaHeight(int minAreaHeight) {
        this.minAreaHeight = minAreaHeight;
    }

    public List<PenTypeParam> getPenTypeParamList() {
        return penTypeParamList;
    }

    public void setPenTypeParamList(List<PenTypeParam> penTypeParamList) {
        this.penTypeParamList = penTypeParamList;
    }

    /**
     * Pen size range for one pen type code.
     */
    public static class PenTypeParam {
        public int penType;
        public float maxPenSize;
        public float minPenSize;

        /**
         * Takes min before max, though the fields are declared max first; PenTypeParam(2, 1.5f,
         * 8f) sets minPenSize 1.5 and maxPenSize 8.
         */
        public PenTypeParam(int penType, float minPenSize, float maxPenSize) {
            this.penType = penType;
            this.maxPenSize = maxPenSize;
            this.minPenSize = minPenSize;
        }

        public int getPenType() {
            return penType;
        }

        public void setPenType(int penType) {
            this.penType = penType;
        }

        public float getMaxPenSize() {
            return maxPenSize;
        }

        public void setMaxPenSize(float maxPenSize) {
            this.maxPenSize = maxPenSize;
        }

        public float getMinPenSize() {
            return minPenSize;
        }

        public void setMinPenSize(float minPenSize) {
            this.minPenSize = minPenSize;
        }
    }
}
