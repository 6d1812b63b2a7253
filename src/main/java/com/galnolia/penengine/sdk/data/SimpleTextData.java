/*
 * Carries one text item's layout and look: bounding rectangle, size, color, style code, string,
 * background color and rotation angle. Getters and setters only read and write these public
 * fields, except setTextSizeScale, which scales the current size.
 */
package com.galnolia.penengine.sdk.data;

import android.graphics.Color;
import android.graphics.RectF;

public class SimpleTextData {
    public RectF contentRectF;
    /**
     * 16 * 2.25 gives a default size of 36.0.
     */
    public float textSize = 16 * 2.25f;
    public int textColor = Color.BLACK;
    /**
     * Stored as a plain int, so setTextStyle accepts any code, not only TextStyle values.
     */
    public int textStyle = TextStyle.NORMAL.value;
    public String text = "";
    public int backgroundColor = Color.TRANSPARENT;
    public float angle = 0;

    public static native void initId();

    public float getAngle() {
        return angle;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public RectF getContentRectF() {
        return contentRectF;
    }

    /**
     * Returns the same RectF as getContentRectF, which is null until setContentRectF runs.
     */
    public RectF getDrawRectF() {
        return contentRectF;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextStyle() {
        return textStyle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }


    /**
     * Keeps the caller's RectF reference, so later edits to that object show through both getters.
     */
    public void setContentRectF(RectF contentRectF) {
        this.contentRectF = contentRectF;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }


    /**
     * 相对文字放大
     */
    public void setTextSizeScale(float textSizeScale) {
        // Multiplies rather than replaces, so calls compound: 36 scaled by 2 then by 1.5 becomes
        // 108.
        textSize *= textSizeScale;
    }

    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }


    @Override
    public String toString() {
        return "SimpleTextData{" +
                "contentRectF=" + contentRectF +
                ", textSize=" + textSize +
                ", textColor=" + textColor +
                ", textStyle=" + textStyle +
                ", text='" + text + '\'' +
                ", backgroundColor=" + backgroundColor +
                ", angle=" + angle +
                '}';
    }
}
