/*
 * One history step record: a type code, a byte payload with its length, operate and local
 * positions, and step and user ids. IEditOperator.insertStep takes arrays of these, and
 * IEditListener.onStepChanged reports one.
 */
package com.galnolia.penengine.sdk.operate.edit;

import java.util.Arrays;

public class StepInfo {

    public int stepType;
    /**
     * Kept by reference, not copied, so later changes to the caller's array show up here.
     */
    public byte[] data;
    /**
     * Stored apart from data.length, and nothing here keeps the two in step; a 64-byte buffer may
     * carry a dataLength of 20.
     */
    public int dataLength;
    public int operatePos;
    public int stepId;
    public int userId;
    public int localPos;

    static {
        // Runs during class initialization, so the native library must be loaded before StepInfo
        // is first used, or UnsatisfiedLinkError is thrown.
        initId();
    }

    public static native void initId();

    public StepInfo(int stepType, byte[] data, int dataLength, int operatePos, int stepId, int userId, int localPos) {
        this.stepType = stepType;
        this.data = data;
        this.dataLength = dataLength;
        this.operatePos = operatePos;
        this.stepId = stepId;
        this.userId = userId;
        this.localPos = localPos;
    }

    /**
     * Leaves every int field 0 and data null.
     */
    public StepInfo() {
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public int getLocalPos() {
        return localPos;
    }

    public void setLocalPos(int localPos) {
        this.localPos = localPos;
    }

    public int getOperatePos() {
        return operatePos;
    }

    public void setOperatePos(int operatePos) {
        this.operatePos = operatePos;
    }

    public int getStepId() {
        return stepId;
    }

    public void setStepId(int stepId) {
        this.stepId = stepId;
    }

    public int getStepType() {
        return stepType;
    }

    public void setStepType(int stepType) {
        this.stepType = stepType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Arrays.toString prints every byte of data, or null when data is null, so large payloads
        // give long strings.
        return "StepInfo{" +
                "stepType=" + stepType +
                ", data=" + Arrays.toString(data) +
                ", dataLength=" + dataLength +
                ", operatePos=" + operatePos +
                ", stepId=" + stepId +
                ", userId=" + userId +
                ", localPos=" + localPos +
                '}';
    }
}
