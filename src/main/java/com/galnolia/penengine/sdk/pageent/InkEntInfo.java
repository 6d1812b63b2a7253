/*
 * Describes one page: its type, file name, background and thumbnail image names with temporary
 * counterparts, background colour, grid style, grid line width and colour, a reserved string and a
 * line space. The copy constructor copies each field one by one, so a copy's fields can be
 * reassigned without touching the source. lineSpace has no getter or setter and is used only
 * through its public field. Loading the class runs the native initId hook once.
 */
package com.galnolia.penengine.sdk.pageent;

import java.io.Serializable;

public class InkEntInfo implements Serializable {
    public static native void initId();

    static {
        // Deserialising an instance also initialises the class, so this native call must be
        // linkable there too.
        initId();
    }

    //页面类型
    public int type;

    //页面文件名
    public String fileName;

    //背景底图文件名
    public String backgroundImg;

    //临时背景底图文件
    public String tempBackgroundImg;

    //缩略图文件名
    public String thumbNailImg;

    //临时缩略图文件名
    public String tempThumbNailImg;

    //底图背景色 默认为0xFFFFFFFF
    public int backgroundColor  = 0xFFFFFFFF;

    //网格样式 默认0
    public int backgroundGridStyle;

    //网格线粗细 默认为1
    public int gridStyleLineWidth = 1;

    //网格线颜色 默认为0xFF888888
    public int gridStyleLineColor = 0xFF888888;

    //预留字段
    public String reservedStr = "reserved";

    //行间距 默认为60
    public int lineSpace = 60;

    /**
     * Leaves the text fields null, type and grid style 0, colours 0xFFFFFFFF and 0xFF888888, grid
     * line width 1, reservedStr "reserved" and lineSpace 60.
     */
    public InkEntInfo() {
    }

    public InkEntInfo(InkEntInfo inkEntInfo) {
        // A null source returns early, leaving the new object with the same defaults as the
        // no-argument constructor.
        if (inkEntInfo == null) return;
        // Copies all twelve fields; a field added to the class must be added here too, or copies
        // will silently keep its default.
        this.type = inkEntInfo.type;
        this.fileName = inkEntInfo.fileName;
        this.backgroundImg = inkEntInfo.backgroundImg;
        this.tempBackgroundImg = inkEntInfo.tempBackgroundImg;
        this.thumbNailImg = inkEntInfo.thumbNailImg;
        this.tempThumbNailImg = inkEntInfo.tempThumbNailImg;
        this.backgroundColor = inkEntInfo.backgroundColor;
        this.backgroundGridStyle = inkEntInfo.backgroundGridStyle;
        this.gridStyleLineWidth = inkEntInfo.gridStyleLineWidth;
        this.gridStyleLineColor = inkEntInfo.gridStyleLineColor;
        this.reservedStr = inkEntInfo.reservedStr;
        this.lineSpace = inkEntInfo.lineSpace;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBackgroundGridStyle() {
        return backgroundGridStyle;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getFileName() {
        return fileName;
    }

    public int getGridStyleLineColor() {
        return gridStyleLineColor;
    }

    public int getGridStyleLineWidth() {
        return gridStyleLineWidth;
    }

    public String getReservedStr() {
        return reservedStr;
    }

    public String getTempBackgroundImg() {
        return tempBackgroundImg;
    }

    public String getTempThumbNailImg() {
        return tempThumbNailImg;
    }

    public String getThumbNailImg() {
        return thumbNailImg;
    }

    public int getType() {
        return type;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundGridStyle(int backgroundGridStyle) {
        this.backgroundGridStyle = backgroundGridStyle;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setGridStyleLineColor(int gridStyleLineColor) {
        this.gridStyleLineColor = gridStyleLineColor;
    }

    public void setGridStyleLineWidth(int gridStyleLineWidth) {
        this.gridStyleLineWidth = gridStyleLineWidth;
    }

    public void setReservedStr(String reservedStr) {
        this.reservedStr = reservedStr;
    }

    public void setTempBackgroundImg(String tempBackgroundImg) {
        this.tempBackgroundImg = tempBackgroundImg;
    }

    public void setTempThumbNailImg(String tempThumbNailImg) {
        this.tempThumbNailImg = tempThumbNailImg;
    }

    public void setThumbNailImg(String thumbNailImg) {
        this.thumbNailImg = thumbNailImg;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Colours print as signed decimal ints, so the default background 0xFFFFFFFF shows as -1
        // and the default grid colour 0xFF888888 shows as -7829368.
        return "InkEntInfo{" +
                "type=" + type +
                ", fileName='" + fileName + '\'' +
                ", backgroundImg='" + backgroundImg + '\'' +
                ", tempBackgroundImg='" + tempBackgroundImg + '\'' +
                ", thumbNailImg='" + thumbNailImg + '\'' +
                ", tempThumbNailImg='" + tempThumbNailImg + '\'' +
                ", backgroundColor=" + backgroundColor +
                ", backgroundGridStyle=" + backgroundGridStyle +
                ", gridStyleLineWidth=" + gridStyleLineWidth +
                ", gridStyleLineColor=" + gridStyleLineColor +
                ", reservedStr='" + reservedStr + '\'' +
                ", lineSpace=" + lineSpace +
                '}';
    }
}
