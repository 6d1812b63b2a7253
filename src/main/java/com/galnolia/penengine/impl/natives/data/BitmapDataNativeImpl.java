/*
 * Returns the path string that native code holds for a bitmap handle.
 */
package com.galnolia.penengine.impl.natives.data;

public class BitmapDataNativeImpl {
    public static native String getPath(long handleDataBitmap);
}
