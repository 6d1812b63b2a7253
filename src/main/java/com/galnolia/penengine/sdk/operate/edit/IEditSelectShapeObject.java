package com.galnolia.penengine.sdk.operate.edit;

public interface IEditSelectShapeObject {

    /**
     * Geometry parameters of the selected shape as a flat float array.
     */
    public float[] getShapeFeature();

    public float[] getSavePoints();

    /**
     * shapeEditType takes a ShapeEditType value naming the handle being dragged.
     */
    public void doShapeEdit(int shapeEditType, SelectRectF rectF);
}
