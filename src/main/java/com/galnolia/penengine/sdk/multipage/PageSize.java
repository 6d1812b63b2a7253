package com.galnolia.penengine.sdk.multipage;

/**
 * Size of one page of a multi-page document, read and written by native code.
 */
public class PageSize {

    /**
     * Native: the engine's native library must be loaded first, or this throws
     * UnsatisfiedLinkError.
     */
    public static native void initId();
}
