/*
 * Selection of a table that turns a cell id into its column, row or rectangle and a point into a
 * cell, column or row index, and shifts, adds or deletes columns and rows by index.
 */
package com.galnolia.penengine.sdk.operate.edit;

import android.graphics.RectF;

public interface ISelectTableObject extends ISelectObject {

    public int getTableColumnCount();

    public int getTableRowCount();
    
    public int getCellColumn(int cellId);

    public int getCellRow(int cellId);

    public int getCellIndex(float x, float y);

    /**
     * Column and row lookups take a moveOffset alongside the point.
     */
    public int getColumnIndex(float x, float y, float moveOffset);

    public int getRowIndex(float x, float y, float moveOffset);

    public RectF getSelectedCellRect(int cellId);

    public void offsetColumn(int columnIndex, float offset);

    public void offsetRow(int rowIndex, float offset);

    public void addColumn(int columnIndex);

    public void addRow(int rowIndex);

    public void deleteColumn(int columnIndex);

    public void deleteRow(int rowIndex);
}
