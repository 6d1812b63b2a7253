package com.motorola.stylus.ota.features;

/** Told how a write to the pen goes: the bytes sent so far, then whether all was sent. */
public interface UploadCallback {
    void onProgress(long sent, long total);

    void onDone(boolean success);
}
