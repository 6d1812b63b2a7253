/*
 * Contract for a multi-page document: document-wide metadata (title, orientation, cover index,
 * creation and modify times, page width, height and corner radius, an extra info string, attached
 * file list) plus index-based page access and saving to a path.
 */
package com.galnolia.penengine.sdk.multipage;

import java.util.List;

public interface IMultiPage {

    public String getTitle();

    public void setTitle(String title);

    /**
     * Version can only be read here; no setter is declared for it.
     */
    public int getVersion();

    public List<FileInfo> getFileInfoList();

    public void setFileInfoList(List<FileInfo> fileInfoList);

    public short getPageOrientation();

    public void setPageOrientation(short pageOrientation);

    public short getPageCoverIndex();

    public void setPageCoverIndex(short pageCoverIndex);

    public long getCreateTime();

    public void setCreateTime(long createTime);

    public long getLastModifyTime();

    public void setLastModifyTime(long lastModifyTime);

    public int getPageWidth();

    public void setPageWidth(int pageWidth);

    public int getPageHeight();

    public void setPageHeight(int pageHeight);

    public float getPageCornerRadius();

    public void setPageCornerRadius(float pageCornerRadius);

    public String getPageExtInfo();

    public void setPageExtInfo(String pageExtInfo);

    public int getPageCount();

    /**
     * Pages are reached only by index, with getPageCount giving how many exist.
     */
    public ISinglePage getPage(int pageIndex);

    public ISinglePage insertPage(int insertIndex);

    /**
     * Reports success as a boolean; MultiPageEnt.saveMultiPageEnt forwards to this after its own
     * null check.
     */
    public boolean saveMultiPageEnt(String entPath);
}
