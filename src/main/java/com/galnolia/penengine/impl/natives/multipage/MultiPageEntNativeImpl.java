/*
 * Creates, saves and loads native multi-page files; create and load return long handles.
 */
package com.galnolia.penengine.impl.natives.multipage;

public class MultiPageEntNativeImpl {
    public static native long createMultiPage();

    public static native boolean saveMultiPageEnt(long handleMultiPage, String path);

    public static native long loadMultiPageEnt(String path, String dstPath);

}
