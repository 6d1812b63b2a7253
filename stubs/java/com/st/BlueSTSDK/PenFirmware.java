// Stand-in for the stylus's side of its Bluetooth features (the pen's firmware and flash), part of
// the plain stand-in for the pen, which can't be had. It knows the OTA features by their class
// names: it answers the mode control's commands and version reads (and the revision features'), gives its flash bounds, takes the
// new image's parameters and content (acknowledging each chunk with the next sequence number), and
// once the whole image is in, runs it: its version becomes the image's first three bytes
// (hardware, major, minor). Other features keep what was written to them. See README, device.
package com.st.BlueSTSDK;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class PenFirmware {
    public static final int FLASH_START = 0x4000;
    public static final int FLASH_END = FLASH_START + 0x40000;

    private final Node node;
    private byte[] version = {1, 1, 0};
    private byte[] imageParams = new byte[9];
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private int expectedSeq;

    PenFirmware(Node node) {
        this.node = node;
    }

    /** The running firmware: hardware version, major, minor. */
    public byte[] getVersion() {
        return version.clone();
    }

    byte[] onRead(Feature feature) {
        switch (feature.getClass().getSimpleName()) {
            case "OtaModeControlFeature":
            case "FirmwareRevisionFeature":
            case "SoftwareRevisionFeature":
                return getVersion();
            case "ImageFeature":
                return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(FLASH_START).putInt(FLASH_END).array();
            case "NewImageFeature":
                return imageParams.clone();
            case "NewImageTUContentFeature":
                return new byte[]{0};
            default:
                return feature.read();
        }
    }

    void onWrite(Feature feature, byte[] data) {
        switch (feature.getClass().getSimpleName()) {
            case "OtaModeControlFeature":
                if (data.length > 0 && data[0] == 0x01) {
                    node.disconnect();
                } else if (data.length > 0 && data[0] == 0x02) {
                    feature.update(new byte[]{0x02});
                }
                return;
            case "RebootToOTAModeFeature":
                node.disconnect();
                return;
            case "NewImageFeature":
                imageParams = data.clone();
                image.reset();
                expectedSeq = 0;
                feature.update(data);
                return;
            case "NewImageTUContentFeature":
                takeChunk(data);
                return;
            default:
                feature.write(data);
        }
    }

    void onNotificationsEnabled(Feature feature) {
        if (feature.getClass().getSimpleName().equals("ExpectedImageTUSeqNumberFeature")) {
            feature.update(seqAnswer(0));
        }
    }

    /** A chunk is its sequence number (2 bytes, little-endian) and its bytes. */
    private void takeChunk(byte[] data) {
        int seq = (data[0] & 0xFF) | (data[1] & 0xFF) << 8;
        if (seq != expectedSeq) {
            notifySeq(1);
            return;
        }
        image.write(data, 2, data.length - 2);
        expectedSeq++;
        notifySeq(0);
        int length = ByteBuffer.wrap(imageParams, 1, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        if (image.size() >= length && length >= 3) {
            byte[] received = image.toByteArray();
            version = new byte[]{received[0], received[1], received[2]};
        }
    }

    private void notifySeq(int error) {
        for (Feature feature : node.getFeatures()) {
            if (feature.getClass().getSimpleName().equals("ExpectedImageTUSeqNumberFeature")) {
                feature.update(seqAnswer(error));
            }
        }
    }

    private byte[] seqAnswer(int error) {
        return new byte[]{(byte) expectedSeq, (byte) (expectedSeq >> 8), (byte) error};
    }
}
