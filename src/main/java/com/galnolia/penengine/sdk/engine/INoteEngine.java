/*
 * Describes the engine object built by WriteEngine.createNoteEngine: open and close calls,
 * accessors for its data, ruler, edit, touch and canvas operators, a version query, log setup and
 * a blocking wait for queued work.
 */
package com.galnolia.penengine.sdk.engine;

import com.galnolia.penengine.sdk.data.IDataAccess;
import com.galnolia.penengine.sdk.operate.canvas.ICanvasOperator;
import com.galnolia.penengine.sdk.operate.edit.IEditOperator;
import com.galnolia.penengine.sdk.operate.ruler.IRulerOperator;
import com.galnolia.penengine.sdk.operate.touch.ITouchOperator;

public interface INoteEngine {

    /***
     * 关闭引擎对象
     * */
    void close();

    /**
     * @return IDataAccess
     */
    IDataAccess getDataAccess();

    /**
     * 尺子操作类
     *
     * @return IRulerOperator
     */
    IRulerOperator getRulerOperator();

    /***
     * 编辑操作类
     */
    IEditOperator getEditOperator();

    /***
     * 笔尖操作类
     */
    ITouchOperator getTouchOperator();

    /***
     * 画布操作类
     */
    ICanvasOperator getCanvasOperator();

    /***
     * 获取引擎版本
     */
    String getEngineVersion();

    /***
     * 引擎打开
     *
     */
    void open();

    /**
     * Takes a log level and a file path; the accepted values are not defined by this interface.
     */
    void setLog(int level, String logPath);

    /***
     * 等待任务完成函数,用于等待当前任务执行完成
     * @param min_second 阻塞等待时间
     * */
    void waitForIdle(int min_second);
}
