package com.galnolia.penengine.sdk.data;

import java.io.Serializable;

/**
 * Serializable holder of blend settings with public fields and plain accessors. Setters that take
 * an enum store only its int value, so the matching getters return raw codes rather than enums.
 * Point and curve blend modes hold BlendType codes, and the face blend mode holds a RenderGlaze
 * code.
 */
public class BlendParams implements Serializable {
    /**
     * Both names start as empty strings, so they are never null unless a setter passes null.
     */
    public String shapeName = "";
    public String textureName = "";
    public int curveLength = 0;
    public float shapeRotate = 0;
    /**
     * Scale and move settings start at 100, and rotations start at 0.
     */
    public int shapeScale = 100;
    public int textureScale = 100;
    public float textureRotate = 0;
    public int textureMove = 100;

    /**
     * Point blend depth starts at 10.
     */
    public int pointBlendDepth = 10;    //点混染深度
    public int pointBlendMode = BlendType.BT_BLEND_Normal.value;     //点混染模式

    /**
     * Holds a RenderGlaze code, not a BlendType code, even though it sits beside the other blend
     * modes.
     */
    public int fragBlendMode = RenderGlaze.RT_GLAZE_NormalAdd.value;     //面混染模式
    public int curveBlendMode = BlendType.BT_BLEND_Normal.value;     //线混染模式

    public int percolationTilt = 0;
    public int alpha = 100;
    public int shapeOrientRadom = 0;
    public int azimuthFollow = 0;

    /**
     * Starts at the None code, 0.
     */
    public int antiAliasing = AntiAliasing.AT_ANTI_ALIASING_None.value;

    public int getAlpha() {
        return alpha;
    }

    /**
     * Returns the stored int code, not an AntiAliasing value.
     */
    public int getAntiAliasing() {
        return antiAliasing;
    }

    public int getAzimuthFollow() {
        return azimuthFollow;
    }

    public int getCurveBlendMode() {
        return curveBlendMode;
    }

    public int getCurveLength() {
        return curveLength;
    }

    public int getFragBlendMode() {
        return fragBlendMode;
    }

    public int getPercolationTilt() {
        return percolationTilt;
    }

    public int getPointBlendDepth() {
        return pointBlendDepth;
    }

    public int getPointBlendMode() {
        return pointBlendMode;
    }

    public String getShapeName() {
        return shapeName;
    }

    public int getShapeOrientRadom() {
        return shapeOrientRadom;
    }

    public float getShapeRotate() {
        return shapeRotate;
    }

    public int getShapeScale() {
        return shapeScale;
    }

    public int getTextureMove() {
        return textureMove;
    }

    public String getTextureName() {
        return textureName;
    }

    public float getTextureRotate() {
        return textureRotate;
    }

    public int getTextureScale() {
        return textureScale;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * Stores antiAliasing.value, so a null argument throws NullPointerException.
     */
    public void setAntiAliasing(AntiAliasing antiAliasing) {
        this.antiAliasing = antiAliasing.value;
    }

    public void setAzimuthFollow(int azimuthFollow) {
        this.azimuthFollow = azimuthFollow;
    }

    /**
     * Stores the BlendType code; null throws NullPointerException.
     */
    public void setCurveBlendMode(BlendType curveBlendMode) {
        this.curveBlendMode = curveBlendMode.value;
    }

    public void setCurveLength(int curveLength) {
        this.curveLength = curveLength;
    }

    /**
     * Stores the RenderGlaze code; null throws NullPointerException.
     */
    public void setFragBlendMode(RenderGlaze fragBlendMode) {
        this.fragBlendMode = fragBlendMode.value;
    }

    public void setPercolationTilt(int percolationTilt) {
        this.percolationTilt = percolationTilt;
    }

    public void setPointBlendDepth(int pointBlendDepth) {
        this.pointBlendDepth = pointBlendDepth;
    }

    /**
     * Stores the BlendType code, replacing the BT_BLEND_Normal default.
     */
    public void setPointBlendMode(BlendType pointBlendMode) {
        this.pointBlendMode = pointBlendMode.value;
    }

    public void setShapeName(String shapeName) {
        this.shapeName = shapeName;
    }

    public void setShapeOrientRadom(int shapeOrientRadom) {
        this.shapeOrientRadom = shapeOrientRadom;
    }

    public void setShapeRotate(float shapeRotate) {
        this.shapeRotate = shapeRotate;
    }

    public void setShapeScale(int shapeScale) {
        this.shapeScale = shapeScale;
    }

    public void setTextureMove(int textureMove) {
        this.textureMove = textureMove;
    }

    public void setTextureName(String textureName) {
        this.textureName = textureName;
    }

    public void setTextureRotate(float textureRotate) {
        this.textureRotate = textureRotate;
    }

    public void setTextureScale(int textureScale) {
        this.textureScale = textureScale;
    }
}
