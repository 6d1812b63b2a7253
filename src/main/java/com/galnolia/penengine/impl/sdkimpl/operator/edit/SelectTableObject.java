/*
 * Adds table queries and edits to the curve selection, each passing the inherited pSelectObject
 * handle to SelectTableObjectNativeImpl. When the handle is zero, no native call is made. Index
 * lookups then return -1, counts return 0, the cell rectangle is null and edits do nothing. Cell,
 * row and column indices from these queries are meant to be fed back into addRow, offsetRow,
 * deleteColumn and similar calls.
 */
package com.galnolia.penengine.impl.sdkimpl.operator.edit;

import android.graphics.RectF;

import com.galnolia.penengine.impl.natives.operate.edit.SelectTableObjectNativeImpl;
import com.galnolia.penengine.sdk.operate.edit.ISelectTableObject;

public class SelectTableObject extends SelectCurveObject implements ISelectTableObject {

    public static native void initId();

    @Override
    public int getCellRow(int cellIndex) {
        // Returns -1 without a native object, so callers should treat negative results as no cell
        // before using them as indices.
        return 0 != pSelectObject? SelectTableObjectNativeImpl.getCellRow(pSelectObject, cellIndex) : -1;
    }

    @Override
    public int getCellColumn(int cellIndex) {
        return 0 != pSelectObject? SelectTableObjectNativeImpl.getCellColumn(pSelectObject, cellIndex) : -1;
    }

    @Override
    public int getTableRowCount() {
        // Returns 0 with no native object, so a loop over rows runs zero times.
        return 0 != pSelectObject? SelectTableObjectNativeImpl.getTableRowCount(pSelectObject) : 0;
    }

    @Override
    public int getTableColumnCount() {
        return 0 != pSelectObject? SelectTableObjectNativeImpl.getTableColumnCount(pSelectObject) : 0;
    }

    @Override
    public int getCellIndex(float touchX, float touchY) {
        // Maps a touch point to a cell index, or -1 when there is no native object.
        return 0 != pSelectObject? SelectTableObjectNativeImpl.getCellIndex(pSelectObject, touchX, touchY) : -1;
    }

    @Override
    public int getRowIndex(float touchX, float touchY, float lineWidth) {
        // lineWidth goes to native code with the touch point. Returns -1 when there is no native
        // object.
        return 0 != pSelectObject? SelectTableObjectNativeImpl.getRowIndex(pSelectObject, touchX, touchY, lineWidth) : -1;
    }

    @Override
    public int getColumnIndex(float touchX, float touchY, float lineWidth) {
        return 0 != pSelectObject? SelectTableObjectNativeImpl.getColumnIndex(pSelectObject, touchX, touchY, lineWidth) : -1;
    }

    @Override
    public RectF getSelectedCellRect(int cellIndex) {
        // Callers must check for null, returned when there is no native object.
        return 0 != pSelectObject? SelectTableObjectNativeImpl.getSelectedCellRect(pSelectObject, cellIndex) : null;
    }


    @Override
    public void addRow(int insertRow) {
        if (0 != pSelectObject) {
            // insertRow goes to native code unchanged. Nothing is done when there is no native
            // object.
            SelectTableObjectNativeImpl.addRow(pSelectObject, insertRow);
        }
    }

    @Override
    public void addColumn(int insertColumn) {
        if (0 != pSelectObject) {
            SelectTableObjectNativeImpl.addColumn(pSelectObject, insertColumn);
        }
    }

    @Override
    public void offsetRow(int index, float offset) {
        if (0 != pSelectObject) {
            // offset is passed as given, with no range check on the Java side.
            SelectTableObjectNativeImpl.offsetRow(pSelectObject, index, offset);
        }
    }

    @Override
    public void offsetColumn(int index, float offset) {
        if (0 != pSelectObject) {
            SelectTableObjectNativeImpl.offsetColumn(pSelectObject, index, offset);
        }
    }

    @Override
    public void deleteRow(int index) {
        if (0 != pSelectObject) {
            SelectTableObjectNativeImpl.deleteRow(pSelectObject, index);
        }
    }

    @Override
    public void deleteColumn(int index) {
        if (0 != pSelectObject) {
            SelectTableObjectNativeImpl.deleteColumn(pSelectObject, index);
        }
    }
}
