/*
 * Holds the limits and switches for a table: column width and row height ranges, the most rows and
 * columns, row and column spacing, a line tolerance, and flags for expanding and for leaving the
 * screen. Every field is public and also has a plain getter and setter, so values can be read or
 * changed either way. Nothing here checks ranges or keeps a minimum below its maximum.
 */
package com.galnolia.penengine.sdk.operate.touch;

public class TableParams {
    public static native void initId();

    static {
        // Runs once when the class is first initialised; if no native implementation is bound,
        // this throws UnsatisfiedLinkError and the class cannot be used.
        initId();
    }

    //表格列宽最小值
    public float minColumnWidth = 50;
    //表格列宽最大值
    public float maxColumnWidth = 700;
    //表格行高最小值
    public float minRowHeight = 50;
    //表格行高最大值
    public float maxRowHeight = 400;
    //表格行数最大值
    public int maxRowCount = 12;
    //表格列数最大值
    public int maxColumnCount = 6;
    //列间距
    public float columnSpcing = 20;
    //行间距
    public float rowSpcing = 20;
    //线条误差范围
    public float lineCrossOffset = 0;
    //边框是否可以向外扩展
    public boolean canExpand = true;
    //表格边框是否可以出屏幕 默认可以出屏幕
    public boolean canTableOutScreen = true;

    public float getColumnSpcing() {
        return columnSpcing;
    }

    public float getLineCrossOffset() {
        return lineCrossOffset;
    }

    public int getMaxColumnCount() {
        return maxColumnCount;
    }

    public float getMaxColumnWidth() {
        return maxColumnWidth;
    }

    public int getMaxRowCount() {
        return maxRowCount;
    }

    public float getMaxRowHeight() {
        return maxRowHeight;
    }

    public float getMinColumnWidth() {
        return minColumnWidth;
    }

    public float getMinRowHeight() {
        return minRowHeight;
    }

    public float getRowSpcing() {
        return rowSpcing;
    }

    public boolean isCanExpand() {
        return canExpand;
    }

    public boolean isCanTableOutScreen() {
        return canTableOutScreen;
    }

    public void setCanExpand(boolean canExpand) {
        this.canExpand = canExpand;
    }

    public void setCanTableOutScreen(boolean canTableOutScreen) {
        this.canTableOutScreen = canTableOutScreen;
    }

    public void setColumnSpcing(float columnSpcing) {
        this.columnSpcing = columnSpcing;
    }

    public void setLineCrossOffset(float lineCrossOffset) {
        this.lineCrossOffset = lineCrossOffset;
    }

    /**
     * Counts are stored unchecked, so zero or negative limits pass through as set.
     */
    public void setMaxColumnCount(int maxColumnCount) {
        this.maxColumnCount = maxColumnCount;
    }

    public void setMaxColumnWidth(float maxColumnWidth) {
        this.maxColumnWidth = maxColumnWidth;
    }

    public void setMaxRowCount(int maxRowCount) {
        this.maxRowCount = maxRowCount;
    }

    public void setMaxRowHeight(float maxRowHeight) {
        this.maxRowHeight = maxRowHeight;
    }

    /**
     * Stored without comparing to maxColumnWidth, so the caller must keep min ≤ max (defaults 50
     * and 700).
     */
    public void setMinColumnWidth(float minColumnWidth) {
        this.minColumnWidth = minColumnWidth;
    }

    /**
     * Same rule as for columns: keep this at or below maxRowHeight (defaults 50 and 400).
     */
    public void setMinRowHeight(float minRowHeight) {
        this.minRowHeight = minRowHeight;
    }

    public void setRowSpcing(float rowSpcing) {
        this.rowSpcing = rowSpcing;
    }

    @Override
    public String toString() {
        return "TableParams{" +
                "minColumnWidth=" + minColumnWidth +
                ", maxColumnWidth=" + maxColumnWidth +
                ", minRowHeight=" + minRowHeight +
                ", maxRowHeight=" + maxRowHeight +
                ", maxRowCount=" + maxRowCount +
                ", maxColumnCount=" + maxColumnCount +
                ", columnSpcing=" + columnSpcing +
                ", rowSpcing=" + rowSpcing +
                ", lineCrossOffset=" + lineCrossOffset +
                ", canExpand=" + canExpand +
                ", canTableOutScreen=" + canTableOutScreen +
                '}';
    }

    /**
     * Leaves every field at its declared default: widths 50 to 700, heights 50 to 400, at most 12
     * rows by 6 columns, spacing 20, offset 0, both flags true.
     */
    public TableParams() {
    }
}
