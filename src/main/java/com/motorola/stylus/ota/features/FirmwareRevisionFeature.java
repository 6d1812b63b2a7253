package com.motorola.stylus.ota.features;

import com.st.BlueSTSDK.Feature;
import com.st.BlueSTSDK.Node;

import firmware.FirmwareRevision;

/**
 * The stylus's firmware revision characteristic (in its normal mode): a read answers the running
 * version (hardware, major, minor).
 */
public final class FirmwareRevisionFeature extends Feature {
    public FirmwareRevisionFeature(Node parent) {
        super(parent);
    }

    /** The version a sample carries, or null when it holds no version. */
    public FirmwareRevision getFirmwareRevision(Sample sample) {
        // Same three-byte reading as the software and boot versions.
        return FirmwareRevisions.parse(sample);
    }
}
