package com.galnolia.penengine.impl.natives.operate.edit;

import android.graphics.RectF;

/**
 * JNI bindings for a selected table. The row, column and cell indexes that the getters return are
 * what addRow, deleteRow, addColumn, deleteColumn, offsetRow and offsetColumn take as input.
 */
public class SelectTableObjectNativeImpl {
    /**
     * 获取当前笔迹在表格中的行索引
     *
     * @param engine 引擎地址
     * @param x 当前笔迹X坐标
     * @param y 当前笔迹Y坐标
     * @param tolerance 允许误差范围
     */
    public static native int getRowIndex(long engine, float x, float y, float tolerance);

    /**
     * 获取当前笔迹在表格中的列索引
     *
     * @param engine 引擎地址
     * @param x 当前笔迹X坐标
     * @param y 当前笔迹Y坐标
     * @param tolerance 允许误差范围
     * @return 笔迹所在的列索引号
     */
    public static native int getColumnIndex(long engine, float x, float y, float tolerance);

    /**
     * 获取当前笔迹如表格中的格子索引号
     *
     * @param engine 引擎地址
     * @param x 当前笔迹坐标点
     * @param y 当前笔迹坐标点
     * @return 笔迹所在的格子索引号
     */
    public static native int getCellIndex(long engine, float x, float y);

    /**
     * 获取选中单元格的行号
     *
     * @param engine 引擎地址
     * @param cellIndex 当前单元格索引
     * @return 表格的行号
     */
    public static native int getCellRow(long engine, int cellIndex);

    /**
     * 获取选中单元格的列号
     *
     * @param engine 引擎地址
     * @param cellIndex 当前单元格索引
     * @return 表格的列号
     */
    public static native int getCellColumn(long engine, int cellIndex);

    /**
     * 获取当前单元格的选框坐标
     *
     * @param engine 引擎地址
     * @param cellIndex 表格索引号
     * @return 选框坐标
     */
    public static native RectF getSelectedCellRect(long engine, int cellIndex);

    /**
     * 表格添加新的行
     *
     * @param engine 引擎地址
     * @param rowIndex 行索引
     */
    public static native void addRow(long engine, int rowIndex);

    /**
     * 删除指定索引表格的所在行
     *
     * @param engine 引擎地址
     * @param rowIndex 行索引
     */
    public static native void deleteRow(long engine, int rowIndex);

    /**
     * 表格添加新的列
     *
     * @param engine 引擎地址
     * @param columnIndex 列索引
     */
    public static native void addColumn(long engine, int columnIndex);

    /**
     * 删除指定索引表格所在列
     *
     * @param engine 引擎地址
     * @param columnIndex 列索引
     */
    public static native void deleteColumn(long engine, int columnIndex);

    /**
     * 获取表格的行数
     *
     * @param engine 引擎地址
     * @return int 表格总行数
     */
    public static native int getTableRowCount(long engine);

    /**
     * 获取表格的列数
     *
     * @param engine 引擎地址
     * @return int 表格总列数
     */
    public static native int getTableColumnCount(long engine);

    /**
     * 表格线进行纵向移动
     *
     * @param engine 引擎地址
     * @param rowIndex 当前行索引
     * @param offsetY y坐标偏移
     */
    public static native void offsetRow(long engine, int rowIndex, float offsetY);

    /**
     * 表格横向移动
     *
     * @param engine 引擎地址
     * @param columnIndex 当前列索引
     * @param offsetX x坐标偏移
     */
    public static native void offsetColumn(long engine, int columnIndex, float offsetX);
}
