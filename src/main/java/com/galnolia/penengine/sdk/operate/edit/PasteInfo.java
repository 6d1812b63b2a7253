package com.galnolia.penengine.sdk.operate.edit;

/**
 * Copied data handed out by IEditListener.onDataCopied and taken back by doPaste. The native side
 * fills in the handle of its copy; the Java side only holds it until it is recycled.
 */
public class PasteInfo {

    /**
     * Handle of the copied data in the native engine; 0 once recycled.
     */
    public long dataPtr;

    public static native void initId();

    /**
     * Drops the copied data, so the same info can no longer be pasted.
     */
    public static void recyclePasteData(PasteInfo pasteInfo) {
        // Only the Java handle is zeroed; this method itself frees nothing on the native side.
        pasteInfo.dataPtr = 0;
    }

    /**
     * Same as recyclePasteData, under the name the selection view uses.
     */
    public static void releasePasteData(PasteInfo pasteInfo) {
        // Kept under both names so either caller clears the same handle.
        recyclePasteData(pasteInfo);
    }
}
