/*
 * History step kinds coded 0 to 3: CRAETE, REDO, UNDO and INVALIDATE.
 */
package com.galnolia.penengine.sdk.operate.edit;

public enum StepType {

    CRAETE(0), REDO(1), UNDO(2), INVALIDATE(3);
    public int value;

    private StepType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


}
