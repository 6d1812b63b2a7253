package com.motorola.stylus.ota.features;

import com.st.BlueSTSDK.Feature;
import com.st.BlueSTSDK.Node;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The pen's flash bounds for a new image: a read answers the first and the end address. */
public final class ImageFeature extends Feature {
    public ImageFeature(Node parent) {
        super(parent);
    }

    /** The first address of the flash a new image may take, or -1 when the sample holds none. */
    public static long getFlashLowerBound(Sample sample) {
        // Bytes 0..3 as an unsigned 32-bit value: 00 00 01 08 gives 0x08010000. The mask keeps
        // addresses from 0x80000000 up positive.
        return sample.data.length < 8 ? -1 : ByteBuffer.wrap(sample.data).order(ByteOrder.LITTLE_ENDIAN).getInt(0) & 0xFFFFFFFFL;
    }

    /**
     * Also -1 below eight bytes, even though only bytes 4..7 are read.
     */
    public static long getFlashUpperBound(Sample sample) {
        return sample.data.length < 8 ? -1 : ByteBuffer.wrap(sample.data).order(ByteOrder.LITTLE_ENDIAN).getInt(4) & 0xFFFFFFFFL;
    }
}
