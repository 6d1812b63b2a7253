/*
 * Shape edit handles: 0 no move, 1 to 4 the edges, 5 to 8 the corners, 9 the centre.
 */
package com.galnolia.penengine.sdk.operate.edit;

public enum ShapeEditType {

    NoMove(0), MoveTop(1), MoveLeft(2), MoveBottom(3), MoveRight(4), MoveLeftTop(5), MoveRightTop(6), MoveLeftBottom(7),
    MoveRightBottom(8), MoveCenter(9);

    public int value;

    private ShapeEditType(int value) {
        this.value = value;
    }
}
