/*
 * Exposes a native multi-page document through IMultiPage. Every getter and setter forwards to
 * MultiPageNativeImpl with the stored handle, so values are read and written in native memory with
 * no Java-side cache, and a setter's effect shows in the next getter call. Page access wraps
 * returned page handles in SinglePageImpl objects, while saving goes through
 * MultiPageEntNativeImpl. The handle is never checked for 0 here, and no method frees it.
 */
package com.galnolia.penengine.sdk.local;

import com.galnolia.penengine.impl.natives.multipage.MultiPageEntNativeImpl;
import com.galnolia.penengine.impl.natives.multipage.MultiPageNativeImpl;
import com.galnolia.penengine.sdk.multipage.FileInfo;
import com.galnolia.penengine.sdk.multipage.IMultiPage;
import com.galnolia.penengine.sdk.multipage.ISinglePage;

import java.util.List;

public class NativeMultiPage implements IMultiPage {

    /**
     * Public and mutable, and each call reads it at call time, so reassigning it sends all later
     * calls to another native document.
     */
    public long nativeHandle;

    public NativeMultiPage(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    /**
     * 获取多页对象创建时间
     *
     * @return
     */
    @Override
    public long getCreateTime() {
        return MultiPageNativeImpl.getCreateTime(nativeHandle);
    }

    /**
     * 获取文件列表信息
     *
     * @return
     */
    @Override
    public List<FileInfo> getFileInfoList() {
        return MultiPageNativeImpl.getFileInfoList(nativeHandle);
    }

    /**
     * 获取上次修改时间
     *
     * @return
     */
    @Override
    public long getLastModifyTime() {
        return MultiPageNativeImpl.getLastModifyTime(nativeHandle);
    }

    /**
     * 获取指定索引对应的页面对象
     *
     * @param index
     * @return
     */
    @Override
    public ISinglePage getPage(int index) {
        // Native code signals no page with a 0 handle, which becomes null. Otherwise each call
        // builds a new SinglePageImpl, so two calls with the same index give distinct Java objects
        // over whatever handle native code returns.
        long hNativePage=MultiPageNativeImpl.getPage(nativeHandle,index);
        return hNativePage==0?null:new SinglePageImpl(hNativePage);
    }

    /**
     * 获取页面圆角半径
     *
     * @return
     */
    @Override
    public float getPageCornerRadius() {
        return MultiPageNativeImpl.getPageCornerRadius(nativeHandle);
    }

    /**
     * 获取页面数
     *
     * @return
     */
    @Override
    public int getPageCount() {
        return MultiPageNativeImpl.getPageCount(nativeHandle);
    }

    /**
     * 获取封面索引
     *
     * @return
     */
    @Override
    public short getPageCoverIndex() {
        return MultiPageNativeImpl.getPageCoverIndex(nativeHandle);
    }

    /**
     * 返回拓展信息
     */
    @Override
    public String getPageExtInfo() {
        return MultiPageNativeImpl.getPageExtInfo(nativeHandle);
    }

    /**
     * 获取本地文件页高
     *
     * @return
     */
    @Override
    public int getPageHeight() {
        return MultiPageNativeImpl.getPageHeight(nativeHandle);
    }

    /**
     * 获取页面方向
     *
     * @return
     */
    @Override
    public short getPageOrientation() {
        // Orientation and cover index travel as short in both directions; a caller holding an int
        // must cast, which drops any bits above 16.
        return MultiPageNativeImpl.getPageOrientation(nativeHandle);
    }

    /**
     * 获取本地文件页宽
     *
     * @return
     */
    @Override
    public int getPageWidth() {
        return MultiPageNativeImpl.getPageWidth(nativeHandle);
    }

    /**
     * 获取标题
     *
     * @return
     */
    @Override
    public String getTitle() {
        return MultiPageNativeImpl.getTitle(nativeHandle);
    }

    /**
     * 获取版本信息
     *
     * @return
     */
    @Override
    public int getVersion() {
        return MultiPageNativeImpl.getVersion(nativeHandle);
    }

    /**
     * 插入页面
     *
     * @param index
     */
    @Override
    public ISinglePage insertPage(int index) {
        // Uses the same 0-to-null mapping as getPage; the wrapper refers to the handle native code
        // returns for the inserted page.
        long hNativePage=MultiPageNativeImpl.insertPage(nativeHandle,index);
        return hNativePage==0?null:new SinglePageImpl(hNativePage);
    }

    /**
     * Unlike the other methods, this goes through MultiPageEntNativeImpl with the same handle plus
     * the target path, and returns the native boolean unchanged.
     */
    @Override
    public boolean saveMultiPageEnt(String filePath) {
        return MultiPageEntNativeImpl.saveMultiPageEnt(nativeHandle,filePath);
    }

    /**
     * 设置多页对象创建时间
     *
     * @param createTime
     */
    @Override
    public void setCreateTime(long createTime) {
        // The time is passed through as a raw long with no conversion, so its unit is whatever the
        // native side uses; getCreateTime returns that same raw value.
        MultiPageNativeImpl.setCreateTime(nativeHandle,createTime);
    }

    /**
     * 设置文件列表信息
     *
     * @param fileInfoList
     */
    @Override
    public void setFileInfoList(List<FileInfo> fileInfoList) {
        // The list goes straight to native code with no null check or validation here.
        MultiPageNativeImpl.setFileInfoList(nativeHandle,fileInfoList);
    }

    /**
     * 设置上次修改时间
     *
     * @param lastModifyTime
     */
    @Override
    public void setLastModifyTime(long lastModifyTime) {
        MultiPageNativeImpl.setLastModifyTime(nativeHandle,lastModifyTime);
    }

    /**
     * 设置页面圆角半径
     *
     * @param pageCornerRadius
     */
    @Override
    public void setPageCornerRadius(float pageCornerRadius) {
        MultiPageNativeImpl.setPageCornerRadius(nativeHandle,pageCornerRadius);
    }

    /**
     * 设置封面索引
     *
     * @param pageCoverIndex
     */
    @Override
    public void setPageCoverIndex(short pageCoverIndex) {
        MultiPageNativeImpl.setPageCoverIndex(nativeHandle,pageCoverIndex);
    }

    /**
     * 设置拓展信息
     *
     * @param pageExtInfo
     */
    @Override
    public void setPageExtInfo(String pageExtInfo) {
        MultiPageNativeImpl.setPageExtInfo(nativeHandle,pageExtInfo);
    }

    /**
     * 设置本地文件页高
     *
     * @param pageHeight
     */
    @Override
    public void setPageHeight(int pageHeight) {
        MultiPageNativeImpl.setPageHeight(nativeHandle,pageHeight);
    }

    /**
     * 设置页面方向
     *
     * @param pageOrientation
     */
    @Override
    public void setPageOrientation(short pageOrientation) {
        MultiPageNativeImpl.setPageOrientation(nativeHandle,pageOrientation);
    }

    /**
     * 设置本地文件页宽
     *
     * @param pageWidth
     */
    @Override
    public void setPageWidth(int pageWidth) {
        MultiPageNativeImpl.setPageWidth(nativeHandle,pageWidth);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    @Override
    public void setTitle(String title) {
        MultiPageNativeImpl.setTitle(nativeHandle,title);
    }
}
