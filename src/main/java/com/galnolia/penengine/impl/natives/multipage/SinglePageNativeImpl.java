/*
 * Static JNI accessors for one native page by its long handle. They cover the page type and size,
 * the background colour, texture, texture colour and line width, a PDF file with its page index,
 * and an ink path.
 */
package com.galnolia.penengine.impl.natives.multipage;

import com.galnolia.penengine.sdk.multipage.PageSize;

public class SinglePageNativeImpl {
    public static native void setPageType(long singlePageHandle, int pageType);

    public static native int getPageType(long singlePageHandle);

    public static native PageSize getPageSize(long singlePageHandle);

    /**
     * Page size crosses JNI as a PageSize object, both when read and when written.
     */
    public static native void setPageSize(long singlePageHandle, PageSize pageSize);

    public static native void setBgColor(long singlePageHandle, int bgColor);

    public static native int getBgColor(long singlePageHandle);

    /**
     * The background texture is a Java short, unlike the int colours beside it.
     */
    public static native void setBgTexture(long singlePageHandle, short bgTexture);

    public static native short getBgTexture(long singlePageHandle);

    public static native void setBgTextureColor(long singlePageHandle, int bgTextureColor);

    public static native int getBgTextureColor(long singlePageHandle);

    public static native void setBgTextureLineWidth(long singlePageHandle, float bgTextureLineWidth);

    public static native float getBgTextureLineWidth(long singlePageHandle);

    /**
     * The PDF file path and the PDF page index are set and read by separate calls.
     */
    public static native void setPdfFile(long singlePageHandle, String pdfFile);

    public static native String getPdfFile(long singlePageHandle);

    public static native void setPdfPageIndex(long singlePageHandle, int pdfPageIndex);

    public static native int getPdfPageIndex(long singlePageHandle);

    public static native void setInkPath(long singlePageHandle, String inkPath);

    public static native String getInkPath(long singlePageHandle);
}
