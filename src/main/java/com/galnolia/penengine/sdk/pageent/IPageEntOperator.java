package com.galnolia.penengine.sdk.pageent;

import java.util.List;

/**
 * Page list operations. Pages are addressed by index, and the index form of each call works on the
 * current order.
 */
public interface IPageEntOperator {
    /**
     * 设置页面文件路径
     * @param path 文件路径
     */
    void setPageFilesPath(String path);

    /**
     * 获取页面文件路径
     * @return 文件路径
     */
    String getPageFilesPath();

    /**
     * 获取页面个数
     * @return 页面个数
     */
    int getPageCount();

    /**
     * 添加一页
     * @param data 页面信息
     */
    void addInkInfo(InkEntInfo data);
    /**
     * 插入一页
     * @param index 要插入的页码索引
     * @param data 页面信息
     */
    void insertInkData(int index,InkEntInfo data);

    /**
     * 删除指定页
     * @param page 页码索引
     */
    void removeInkInfo(int page);

    /**
     * 删除多页
     * @param pages 多页组成的list
     */
    void removeInkInfo(List<Integer> pages);

    /**
     * 交换页面
     * @param startPage 初始页索引
     * @param toPage  要交换到的页码索引
     */
    void swapInkInfo(int startPage, int toPage);

    /**
     * 修改页面信息
     * @param index 要修改的页码索引
     * @param data 新的页面信息
     */
    void modifyInkInfo(int index, InkEntInfo data);

    /**
     * 查找指定页面信息
     * @param index 要查找的页码索引
     * @return 页面信息
     */
    InkEntInfo findInkInfo(int index);

    /**
     * 查找页面信息的文件名
     * @return 页面信息文件名列表
     */
    String[] findAllInkInfoFileName();

    /**
     * 保存所有页面信息到指定文件
     * @param entFilePath 指定文件路径
     */
    void saveToFile(String entFilePath);

    /**
     * 从文件加载多页面信息
     * @param inkPath 文件路径
     */
    void loadMultiPageFromFile(String inkPath);

    /**
     * 释放资源
     */
    void release();
}
