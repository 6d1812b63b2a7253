/*
 * Owns a native page-entry container created in the constructor. It edits the container's list of
 * ink entries by index, loads and saves it through files, and frees it in release(). Every native
 * call is guarded by isHandleValid(), so after release() or a failed create the methods do nothing
 * or return null or 0. The files path is held only in Java and is never passed to native code
 * here.
 */
package com.galnolia.penengine.sdk.local;

import com.galnolia.penengine.impl.natives.pageent.PageEntOperatorNativeImpl;
import com.galnolia.penengine.sdk.pageent.IPageEntOperator;
import com.galnolia.penengine.sdk.pageent.InkEntInfo;

import java.util.List;

public class NativePageEntOperator implements IPageEntOperator {

    /**
     * 0 means no native object, either from a failed create or after release(); every guarded call
     * is then skipped.
     */
    public long nativeHandle;
    public String filesPath;

    public NativePageEntOperator(String filesPath) {
        this.filesPath = filesPath;
        // Created eagerly in the constructor, and release() is the only method here that frees it.
        nativeHandle = createNativeHandle();
    }


    /**
     * 创建page对象
     *
     * @return
     */
    public final long createNativeHandle() {
        long hNative=PageEntOperatorNativeImpl.createPageInfo();
        return hNative;
    }

    /**
     * 添加墨水信息
     *
     * @param inkEntInfo
     */
    @Override
    public void addInkInfo(InkEntInfo inkEntInfo) {
        if (isHandleValid()) {
            PageEntOperatorNativeImpl.addInkInfo(this.nativeHandle, inkEntInfo);
        }
    }

    /**
     * 检查 native 对象是否有效
     *
     * @return
     */
    public final boolean isHandleValid() {
        return nativeHandle != 0;
    }

    /**
     * 查找全部墨水文件相关信息
     *
     * @return
     */
    @Override
    public String[] findAllInkInfoFileName() {
        if (isHandleValid()) {
            return PageEntOperatorNativeImpl.findAllInkInfoFileName(nativeHandle);
        }
        return null;
    }

    /**
     * 查找指定 index 的墨水文件信息
     *
     * @param index
     * @return
     */
    @Override
    public InkEntInfo findInkInfo(int index) {
        if (isHandleValid()) {
            return PageEntOperatorNativeImpl.findInkInfo(nativeHandle, index);
        }
        return null;
    }

    /**
     * 获取 page 页面数
     *
     * @return
     */
    @Override
    public int getPageCount() {
        if (isHandleValid()) {
            // Returns the native ink entry count, or 0 once the handle is gone.
            return PageEntOperatorNativeImpl.getInkCount(nativeHandle);
        }
        return 0;
    }

    /**
     * 获取 page 路径
     *
     * @return
     */
    @Override
    public String getPageFilesPath() {
        // Plain field read, unaffected by release().
        return filesPath;
    }

    /**
     * 插入数据
     *
     * @param index
     * @param inkEntInfo
     */
    @Override
    public void insertInkData(int index, InkEntInfo inkEntInfo) {
        if (isHandleValid()) {
            PageEntOperatorNativeImpl.insertInkInfo(this.nativeHandle, index, inkEntInfo);
        }
    }

    /**
     * 加载 MultiPageEnt 文件进来
     *
     * @param filePath
     */
    @Override
    public void loadMultiPageFromFile(String filePath) {
        if (isHandleValid()) {
            // Loads into the existing native object; the call is silently skipped after release().
            PageEntOperatorNativeImpl.loadMultiPageFromFile(nativeHandle, filePath);
        }
    }

    /**
     * 修改指定 index 的笔迹信息
     *
     * @param index
     * @param inkEntInfo
     */
    @Override
    public void modifyInkInfo(int index, InkEntInfo inkEntInfo) {
        if (isHandleValid()) {
            PageEntOperatorNativeImpl.modifyInkInfo(this.nativeHandle, index, inkEntInfo);
        }
    }

    /**
     * 移除指定 index 的笔迹信息
     *
     * @param index
     */
    @Override
    public void removeInkInfo(int index) {
        if (isHandleValid()) {
            PageEntOperatorNativeImpl.removeInkInfo(nativeHandle, index);
        }
    }

    /**
     * 移除指定索引列表的笔迹信息
     *
     * @param indexList int 类型列表
     */
    @Override
    public void removeInkInfo(List<Integer> indexList) {
        // A null or empty list is ignored. A single index goes through the single-index native
        // call; more indexes are unboxed into an int array in list order, so [3, 1] becomes {3, 1}
        // for removeInkInfos. A null element throws NullPointerException on unboxing.
        if (isHandleValid() && indexList != null && indexList.size() != 0) {
            if (indexList.size() == 1) {
                PageEntOperatorNativeImpl.removeInkInfo(nativeHandle, indexList.get(0));
                return;
            }
            int[] indexArr = new int[indexList.size()];
            for (int i = 0; i < indexList.size(); i++) {
                indexArr[i] = indexList.get(i);
            }
            PageEntOperatorNativeImpl.removeInkInfos(nativeHandle, indexArr);
        }
    }

    /**
     * 释放内部持有对象
     */
    @Override
    public void release() {
        if (isHandleValid()) {
            PageEntOperatorNativeImpl.deletePageInfo(nativeHandle);
            // Zeroing the handle makes a repeated release() a no-op rather than a second native
            // delete.
            nativeHandle = 0;
        }
    }

    /**
     * 保存为 pageEnt 文件
     *
     * @param filePath
     */
    @Override
    public void saveToFile(String filePath) {
        if (isHandleValid()) {
            PageEntOperatorNativeImpl.saveToFile(nativeHandle, filePath);
        }
    }

    /**
     * 设置 pageEnt 文件对应存储文件夹
     *
     * @param filesPath
     */
    @Override
    public void setPageFilesPath(String filesPath) {
        this.filesPath = filesPath;
    }

    /**
     * 交换指定顺序的 page 信息
     *
     * @param index1
     * @param index2
     */
    @Override
    public void swapInkInfo(int index1, int index2) {
        if (isHandleValid()) {
            PageEntOperatorNativeImpl.swapInkInfo(nativeHandle, index1, index2);
        }
    }

}
