/*
 * Declares native calls over a page-info record of ink entries. createPageInfo returns a long, and
 * every other method except it takes a long as its first argument. Entries are addressed by int
 * index for lookup, edit, insertion, removal and swapping, and the whole record can be saved to,
 * or loaded from, a file path.
 */
package com.galnolia.penengine.impl.natives.pageent;

import com.galnolia.penengine.sdk.pageent.InkEntInfo;

public class PageEntOperatorNativeImpl {
    public static native long createPageInfo();

    public static native void deletePageInfo(long engine);

    public static native int getInkCount(long engine);

    public static native InkEntInfo findInkInfo(long engine, int index);

    public static native String[] findAllInkInfoFileName(long engine);

    public static native void addInkInfo(long engine, InkEntInfo inkEntInfo);

    public static native void modifyInkInfo(long engine, int index, InkEntInfo inkEntInfo);

    public static native void insertInkInfo(long engine, int index, InkEntInfo inkEntInfo);

    public static native void removeInkInfo(long engine, int index);

    public static native void removeInkInfos(long engine, int[] indexArray);

    public static native void swapInkInfo(long engine, int index1, int index2);

    public static native void saveToFile(long engine, String filePath);

    public static native void loadMultiPageFromFile(long engine, String filePath);
}
