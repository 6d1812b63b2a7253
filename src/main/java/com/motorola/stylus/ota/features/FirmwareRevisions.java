package com.motorola.stylus.ota.features;

import com.st.BlueSTSDK.Feature;

import firmware.FirmwareRevision;

/** Reads a version sample of the OTA features: three bytes, hardware version, major, minor. */
final class FirmwareRevisions {
    private FirmwareRevisions() {
    }

    static FirmwareRevision parse(Feature.Sample sample) {
        // Fewer than three bytes gives null; bytes past the third are ignored.
        if (sample == null || sample.data.length < 3) {
            return null;
        }
        byte[] data = sample.data;
        // Masked so each part is 0..255: byte 0x81 gives 129, not -127.
        return new FirmwareRevision(data[0] & 0xFF, data[1] & 0xFF, data[2] & 0xFF);
    }
}
