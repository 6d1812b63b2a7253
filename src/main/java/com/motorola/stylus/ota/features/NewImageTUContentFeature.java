/*
 * Writes an image to this characteristic one numbered chunk at a time; each callback is posted to
 * the main looper, so listeners run on the UI thread.
 */
package com.motorola.stylus.ota.features;

import android.os.Handler;
import android.os.Looper;

import com.st.BlueSTSDK.Feature;
import com.st.BlueSTSDK.Node;

/**
 * The new image's content, sent in chunks of whole blocks, each led by its sequence number (two
 * bytes, little-endian); the pen acknowledges each through ExpectedImageTUSeqNumberFeature.
 */
public final class NewImageTUContentFeature extends Feature {
    public static final int BLOCKS_PER_CHUNK = 8;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public NewImageTUContentFeature(Node parent) {
        super(parent);
    }

    public void upload(UploadCallback callback, byte[] data, byte command, byte memoryType, int blockSize, short checksum) {
        int chunk = blockSize * BLOCKS_PER_CHUNK;
        int seq = 0;
        // With blockSize 16 a chunk is 128 bytes, so 300 bytes go as seq 0, 1, 2 of 128, 128 and
        // 44 bytes; empty data reports success at once.
        for (int offset = 0; offset < data.length; offset += chunk, seq++) {
            int length = Math.min(chunk, data.length - offset);
            byte[] packet = new byte[length + 2];
            packet[0] = (byte) seq;
            packet[1] = (byte) (seq >> 8);
            System.arraycopy(data, offset, packet, 2, length);
            // A refused write ends the upload: only onDone(false) is posted, and no later chunks
            // are sent.
            if (!getParentNode().writeFeature(this, packet)) {
                handler.post(() -> callback.onDone(false));
                return;
            }
            long sent = offset + length;
            handler.post(() -> callback.onProgress(sent, data.length));
        }
        handler.post(() -> callback.onDone(true));
    }
}
