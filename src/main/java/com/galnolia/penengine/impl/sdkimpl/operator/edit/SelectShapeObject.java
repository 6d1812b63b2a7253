/*
 * Extends the curve selection with shape operations. Each method forwards the inherited handle to
 * SelectShapeObjectNativeImpl, and the handle check makes each call a no-op when the handle is
 * zero.
 */
package com.galnolia.penengine.impl.sdkimpl.operator.edit;

import com.galnolia.penengine.impl.natives.operate.edit.SelectShapeObjectNativeImpl;
import com.galnolia.penengine.sdk.operate.edit.IEditSelectShapeObject;
import com.galnolia.penengine.sdk.operate.edit.SelectRectF;

public class SelectShapeObject extends SelectCurveObject implements IEditSelectShapeObject {

    public static native void initId();


    @Override
    public void doShapeEdit(int nShapeID, SelectRectF rcClip) {
        if (0 != pSelectObject) {
            // rcClip and nShapeID go to native code unchanged.
            SelectShapeObjectNativeImpl.doShapeEdit(pSelectObject, nShapeID, rcClip);
        }
    }

    @Override
    public float[] getSavePoints() {
        // Stays null when there is no native object.
        float[] points = null;
        if (0 != pSelectObject) {
            points = SelectShapeObjectNativeImpl.getSavePoints(pSelectObject);
        }
        return points;
    }

    @Override
    public float[] getShapeFeature() {
        if (0 != pSelectObject) {
            float[] feasture = SelectShapeObjectNativeImpl.getShapeFeature(pSelectObject);
            return feasture;
        }
        // null means no native object.
        return null;
    }
}
