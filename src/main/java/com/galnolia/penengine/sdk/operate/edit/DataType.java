/*
 * Kinds of edit data, each tied to a fixed, non-contiguous short code (1, 7, 11, 17, 21, 27, 29,
 * 33); getDataType converts an int code back to a constant.
 */
package com.galnolia.penengine.sdk.operate.edit;

public enum DataType {
    Line((short) (1)),
    Bitmap((short) (7)),
    Text((short) (11)),
    Audio((short) (17)),
    Note((short) (21)),
    ImagePaint((short) (27)),
    AutoTable((short) (29)),
    Shape((short) (33));
    public final short value;

    private DataType(short value) {
        this.value = value;
    }

    public short getValue() {
        return value;
    }

    public static DataType getDataType(int value) {
        // Line is both code 1 and the fallback: code 1 has no case of its own, and any unlisted
        // code such as 5 also returns Line, so the result alone cannot tell an unknown code from a
        // line.
        DataType temp = DataType.Line;
        switch (value) {
            case 7:
                temp = DataType.Bitmap;
                break;
            case 11:
                temp = DataType.Text;
                break;
            case 17:
                temp = DataType.Audio;
                break;
            case 21:
                temp = DataType.Note;
                break;
            case 27:
                temp = DataType.ImagePaint;
                break;
            case 29:
                temp = DataType.AutoTable;
                break;
            case 33:
                temp = DataType.Shape;
                break;
        }
        return temp;
    }
}
