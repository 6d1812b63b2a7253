/*
 * Data store operations: load, save, bind, brush setup, extra data and content bounds. unbindData
 * returns a long of the type that bindData and destroyEngineData take. Results of loads and saves
 * can be reported through the listener set with setDataAccessListener.
 */
package com.galnolia.penengine.sdk.data;

import android.graphics.RectF;

import com.galnolia.penengine.sdk.operate.touch.TouchStroke;

import java.util.List;

/**
 * 数据仓库
 */
public interface IDataAccess {

    void setDataAccessListener(IDataAccessCallback dataAccessCallback);

    long unbindData(String cachePath);

    void bindData(long lDrawInfo);

    void loadEntFile(String filePath);

    void saveEntFile(String filePath);

    void saveEntFile(String tempPath, String inputUtf8PathName);

    void loadEngineDataFile(String filePath);

    void saveEngineDataFile(String filePath);

    void destroyEngineData(long lDrawInfo);

    IDataSet getDataSet();

    void setDataSet(IDataSet iDataSet);

    void loadTouchData(List<TouchStroke> strokes);

    /**
     * Takes a brush count and returns an int array.
     */
    int[] createBrushDatas(int brushSize);
    void setBrushData(BrushParams brushParams);
    /**
     * Overload that also takes an index.
     */
    void setBrushData(int index, BrushParams brushParams);
    BrushParams createBrushData();

    /**
     * 设置扩展数据
     * @param brushIds 涉及到的笔刷id列表
     * @param dataStrs 数据列表，与笔刷id同个下标
     */
    void setExtraData(int[] brushIds, List<byte[]> dataStrs);

    /**
     * The listener's callbacks take the same brush id and byte-array list shapes as setExtraData.
     */
    void setExtraDataListener(IExtraDataListener listener);

    RectF getContentRange();

    RectF getMaxContentRange();


}
