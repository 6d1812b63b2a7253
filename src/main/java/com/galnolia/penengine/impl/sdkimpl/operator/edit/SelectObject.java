/*
 * Java front for a selection held in native code. The long handle pSelectObject is the only state
 * shared with the native side, and each edit call forwards it to SelectObjectNativeImpl.
 * Subclasses for curves, shapes, tables and text reuse this handle for their own native calls.
 * Besides the handle, the Java side keeps only a scratch Matrix, so any order needed among
 * startAction, the do* calls, stopAction, cancelAction and finishSelect is up to the native
 * object. getSelectBitmapSize works out a bitmap size in Java from the rotated select rectangle.
 */
package com.galnolia.penengine.impl.sdkimpl.operator.edit;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.galnolia.penengine.impl.natives.operate.edit.SelectObjectNativeImpl;
import com.galnolia.penengine.sdk.operate.edit.ISelectObject;
import com.galnolia.penengine.sdk.operate.edit.SelectRectF;
import com.galnolia.penengine.sdk.operate.touch.PenProp;

public class SelectObject implements ISelectObject {

    /**
     * Native address of the selection. When it is zero, every method in this class does nothing or
     * returns an empty default instead of calling native code.
     */
    public long pSelectObject;
    /**
     * Scratch matrix reused on each getSelectBitmapSize call, so calls on one instance share it.
     */
    public Matrix matrix = new Matrix();

    public static native void initId();
    @Override
    public void startAction() {
        if (0 != pSelectObject) {
            SelectObjectNativeImpl.startAction(pSelectObject);
        }
    }

    @Override
    public void stopAction() {
        // stopAction forwards to the native endAction.
        if (0 != pSelectObject) {
            SelectObjectNativeImpl.endAction(pSelectObject);
        }
    }

    @Override
    public void doMove(float dx, float dy) {
        if (0 != pSelectObject) {
            SelectObjectNativeImpl.doMove(pSelectObject, dx, dy);
        }
    }

    @Override
    public SelectRectF getSelectRect() {
        // With no native object this returns a new empty SelectRectF, not null.
        return 0 != pSelectObject? SelectObjectNativeImpl.getSelectRect(pSelectObject) : new SelectRectF();
    }

    @Override
    public void cancelAction() {
        if (0 != pSelectObject) {
            SelectObjectNativeImpl.cancelAction(pSelectObject);
        }

    }

    @Override
    public void doRotate(float angle, float tx, float ty) {
        if (0 != pSelectObject) {
            SelectObjectNativeImpl.doRotate(pSelectObject, angle, tx, ty);
        }
    }

    @Override
    public void doScale(float scale, float px, float py) {
        if (0 != pSelectObject) {
            SelectObjectNativeImpl.doScale(pSelectObject, scale, px, py);
        }
    }

    @Override
    public void doDelete() {
        if (0 != pSelectObject) {
            SelectObjectNativeImpl.doDelete(pSelectObject);
        }
    }

    @Override
    public void setSelectCurveStyle(int color, PenProp penProp) {
        if (0 != pSelectObject) {
            SelectObjectNativeImpl.setSelectCurveStyle(pSelectObject,color, penProp);
        }
    }

    @Override
    public void finishSelect() {
        if (0 != pSelectObject) {
            SelectObjectNativeImpl.finishSelect(pSelectObject);
        }
    }

    @Override
    public void doCopy() {
        if (0 != pSelectObject) {
            SelectObjectNativeImpl.doCopy(pSelectObject);
        }
    }

    @Override
    public Point getSelectBitmapSize() {
        // The size is the axis-aligned bounds of the select rectangle after rotating it by its own
        // angle.
        matrix.reset();
        SelectRectF selectRect = getSelectRect();
        if (selectRect != null && !selectRect.isEmpty()) {
            RectF rect = new RectF();
            // Rotates by the selection's angle about its center. mapRect then stores the bounds of
            // the rotated rectangle, so a 100 by 50 selection at 90 degrees gives 50 by 100, and
            // at 45 degrees about 106.07 by 106.07.
            matrix.setRotate(selectRect.angle, selectRect.centerX(), selectRect.centerY());
            matrix.mapRect(rect, selectRect);
            // The casts truncate, so 106.07 becomes 106.
            return new Point((int)rect.width(),(int)rect.height());
        }
        // A null or empty rectangle, which includes the zero-handle case, gives a size of 0 by 0.
        return new Point(0,0);
    }

    @Override
    public void getSelectBitmap(Bitmap bitmap, Rect drawRegion) {
        if (0 != pSelectObject) {
            SelectObjectNativeImpl.getSelectBitmap(pSelectObject, bitmap, drawRegion);
        }
    }
}
