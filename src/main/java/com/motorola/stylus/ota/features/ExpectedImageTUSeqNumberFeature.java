package com.motorola.stylus.ota.features;

import com.st.BlueSTSDK.Feature;
import com.st.BlueSTSDK.Node;

/** The pen's answer to each content chunk: the sequence number it expects next and an error code. */
public final class ExpectedImageTUSeqNumberFeature extends Feature {
    public ExpectedImageTUSeqNumberFeature(Node parent) {
        super(parent);
    }

    public static short getNextExpectedCharBlock(Sample sample) {
        // Little-endian: bytes 0x05, 0x01 give 261. The sample needs at least two bytes, and
        // 0xFFFF comes back as -1 in a short.
        return (short) ((sample.data[0] & 0xFF) | (sample.data[1] & 0xFF) << 8);
    }

    public static short getAckError(Sample sample) {
        // A sample of only two bytes means error 0.
        return sample.data.length > 2 ? sample.data[2] : 0;
    }
}
