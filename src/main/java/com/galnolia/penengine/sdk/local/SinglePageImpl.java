/*
 * Gives Java access to one page held in native code: each getter and setter forwards to
 * SinglePageNativeImpl with the stored nativePtr and returns its result unchanged. It covers the
 * page background (color, texture, texture color, texture line width), ink path, page size, page
 * type, and PDF file and page index. Page type crosses the boundary as an int, converted with
 * PageType.getPageType on read and getValue on write.
 */
package com.galnolia.penengine.sdk.local;

import com.galnolia.penengine.impl.natives.multipage.SinglePageNativeImpl;
import com.galnolia.penengine.sdk.multipage.ISinglePage;
import com.galnolia.penengine.sdk.multipage.PageSize;
import com.galnolia.penengine.sdk.multipage.PageType;

public class SinglePageImpl implements ISinglePage {
    /**
     * Native page handle passed on every call; it is public and mutable, so reassigning it
     * redirects all later calls.
     */
    public long nativePtr;
    public SinglePageImpl(long ptr) {
        nativePtr = ptr;
    }

    @Override
    public int getBgColor() {
        return SinglePageNativeImpl.getBgColor(nativePtr);
    }

    @Override
    public short getBgTexture() {
        return SinglePageNativeImpl.getBgTexture(nativePtr);
    }

    @Override
    public int getBgTextureColor() {
        return SinglePageNativeImpl.getBgTextureColor(nativePtr);
    }

    @Override
    public float getBgTextureLineWidth() {
        return SinglePageNativeImpl.getBgTextureLineWidth(nativePtr);
    }

    @Override
    public String getInkPath() {
        return SinglePageNativeImpl.getInkPath(nativePtr);
    }

    @Override
    public PageSize getPageSize() {
        return SinglePageNativeImpl.getPageSize(nativePtr);
    }

    @Override
    public PageType getPageType() {
        int type = SinglePageNativeImpl.getPageType(nativePtr);
        // The native int is mapped back to the enum by PageType.getPageType.
        return PageType.getPageType(type);
    }

    @Override
    public String getPdfFile() {
        return SinglePageNativeImpl.getPdfFile(nativePtr);
    }

    @Override
    public int getPdfPageIndex() {
        return SinglePageNativeImpl.getPdfPageIndex(nativePtr);
    }

    @Override
    public void setBgColor(int value) {
        SinglePageNativeImpl.setBgColor(nativePtr,value);
    }

    @Override
    public void setBgTexture(short value) {
        SinglePageNativeImpl.setBgTexture(nativePtr,value);
    }

    @Override
    public void setBgTextureColor(int value) {
        SinglePageNativeImpl.setBgTextureColor(nativePtr,value);
    }

    @Override
    public void setBgTextureLineWidth(float value) {
        SinglePageNativeImpl.setBgTextureLineWidth(nativePtr,value);
    }

    @Override
    public void setInkPath(String value) {
        SinglePageNativeImpl.setInkPath(nativePtr,value);
    }

    @Override
    public void setPageSize(PageSize value) {
        SinglePageNativeImpl.setPageSize(nativePtr,value);
    }

    @Override
    public void setPageType(PageType value) {
        // value.getValue() is evaluated first, so a null value throws NullPointerException before
        // anything reaches native code.
        SinglePageNativeImpl.setPageType(nativePtr,value.getValue());
    }

    @Override
    public void setPdfFile(String value) {
        SinglePageNativeImpl.setPdfFile(nativePtr,value);
    }

    @Override
    public void setPdfPageIndex(int value) {
        SinglePageNativeImpl.setPdfPageIndex(nativePtr,value);
    }
}
