/*
 * Static JNI accessors for a native multi-page document, passed first as a long handle. They cover
 * the title, version, page count and size, cover, orientation, corner radius, timestamps, file
 * list and extra info, plus page lookup and insertion.
 */
package com.galnolia.penengine.impl.natives.multipage;

import com.galnolia.penengine.sdk.multipage.FileInfo;

import java.util.List;

public class MultiPageNativeImpl {
    public static native int getVersion(long multiPageHandle);

    public static native String getTitle(long multiPageHandle);

    public static native void setTitle(long multiPageHandle, String title);

    public static native int getPageCount(long multiPageHandle);

    public static native int getPageWidth(long multiPageHandle);

    public static native void setPageWidth(long multiPageHandle,int pageWidth);

    public static native int getPageHeight(long multiPageHandle);

    public static native void setPageHeight(long multiPageHandle,int pageHeight);

    /**
     * Cover index and orientation cross JNI as a Java short, so values must fit in the range
     * -32768 to 32767.
     */
    public static native short getPageCoverIndex(long multiPageHandle);

    public static native void setPageCoverIndex(long multiPageHandle,short coverIndex);

    public static native short getPageOrientation(long multiPageHandle);

    public static native void setPageOrientation(long multiPageHandle,short pageOrientation);

    public static native float getPageCornerRadius(long multiPageHandle);

    public static native void setPageCornerRadius(long multiPageHandle,float pageCornerRadius);

    /**
     * Create and modify times travel as a long; the Java side applies no unit or conversion.
     */
    public static native long getCreateTime(long multiPageHandle);

    public static native void setCreateTime(long multiPageHandle,long createTime);

    public static native long getLastModifyTime(long multiPageHandle);

    public static native void setLastModifyTime(long multiPageHandle,long lastModifyTime);

    /**
     * The file list crosses JNI as a java.util.List of FileInfo in both directions.
     */
    public static native List<FileInfo> getFileInfoList(long multiPageHandle);

    public static native void setFileInfoList(long multiPageHandle, List<FileInfo> fileInfoList);

    public static native String getPageExtInfo(long multiPageHandle);

    public static native void setPageExtInfo(long multiPageHandle, String pageExtInfo);

    /**
     * getPage and insertPage pass pageIndex to native code as given and return a long, the handle
     * type SinglePageNativeImpl takes.
     */
    public static native long getPage(long multiPageHandle, int pageIndex);

    public static native long insertPage(long multiPageHandle, int pageIndex);
}
