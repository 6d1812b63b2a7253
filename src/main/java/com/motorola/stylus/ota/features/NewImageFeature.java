package com.motorola.stylus.ota.features;

import android.os.Handler;
import android.os.Looper;

import com.st.BlueSTSDK.Feature;
import com.st.BlueSTSDK.Node;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The new image's parameters: memory type, length and start address. */
public final class NewImageFeature extends Feature {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public NewImageFeature(Node parent) {
        super(parent);
    }

    /** Writes the parameters; the callback is told once the pen has them. */
    public void writeParamMem(byte memoryType, long length, long address, UploadCallback callback) {
        // 9 bytes: memory type, then the low 32 bits of length and of address, little-endian; a
        // length of 0x12345 goes out as 45 23 01 00.
        byte[] params = ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN).put(memoryType).putInt((int) length).putInt((int) address).array();
        boolean sent = getParentNode().writeFeature(this, params);
        // The callback always runs on the main thread, with writeFeature's result.
        handler.post(() -> callback.onDone(sent));
    }
}
