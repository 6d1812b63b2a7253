/*
 * Per-page settings of a multi-page document: page type, background colour, texture code with its
 * colour and line width, ink path, page size, and a PDF file with a page index inside it.
 */
package com.galnolia.penengine.sdk.multipage;

public interface ISinglePage {
    public PageType getPageType();

    public void setPageType(PageType pageType);

    public int getBgColor();

    public void setBgColor(int bgColor);

    public short getBgTexture();

    public void setBgTexture(short bgTexture);

    public int getBgTextureColor();

    public void setBgTextureColor(int bgTextureColor);

    public float getBgTextureLineWidth();

    public void setBgTextureLineWidth(float bgTextureLineWidth);

    public String getInkPath();

    public void setInkPath(String inkPath);

    /**
     * Declared without public, but interface methods are implicitly public, so it matches the
     * others.
     */
    PageSize getPageSize();

    public void setPageSize(PageSize size);

    public String getPdfFile();

    public void setPdfFile(String pdfFile);

    public int getPdfPageIndex();

    public void setPdfPageIndex(int pdfPageIndex);
}
