/*
 * Curve settings for a brush: size and alpha as ValueType ranges plus an int color. Unlike
 * BrushParams' getters, these return null for size and alpha until set.
 */
package com.galnolia.penengine.sdk.data;

import java.io.Serializable;

public class CurveParams implements Serializable {

    public ValueType size;

    public ValueType alpha;

    /**
     * Defaults to 0.
     */
    public int color;


    public ValueType getAlpha() {
        return alpha;
    }

    public int getColor() {
        return color;
    }

    public ValueType getSize() {
        return size;
    }

    public void setAlpha(ValueType alpha) {
        this.alpha = alpha;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSize(ValueType size) {
        this.size = size;
    }

    /**
     * Holds a value with max and min bounds. All are stored as given, with no range check.
     */
    public static class ValueType implements Serializable {
        public int value;
        /**
         * The no-argument constructor gives value 0, max 100 and min 0.
         */
        public int max = 100;
        public int min;

        public ValueType() {
        }

        /**
         * Argument order is value, max, then min, not min before max.
         */
        public ValueType(int value, int max, int min) {
            this.value = value;
            this.max = max;
            this.min = min;
        }

        public int getMax() {
            return max;
        }

        public int getMin() {
            return min;
        }

        public int getValue() {
            return value;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
