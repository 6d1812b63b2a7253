package com.motorola.stylus.ota.features;

import com.st.BlueSTSDK.Feature;
import com.st.BlueSTSDK.Node;

import firmware.FirmwareRevision;

/**
 * The stylus's OTA mode control characteristic: one command byte a write (power off, start the
 * flash), and in OTA mode it answers a read with the boot version (hardware, major, minor).
 */
public final class OtaModeControlFeature extends Feature {
    /**
     * These byte values are what the pen receives; a change here changes the command sent.
     */
    public static final byte CMD_POWER_OFF = 0x01;
    public static final byte CMD_FLASH = 0x02;
    public static final byte CMD_READ_VERSION = 0x03;

    public OtaModeControlFeature(Node parent) {
        super(parent);
    }

    public void sendPowerOffCmd() {
        getParentNode().writeFeature(this, new byte[]{CMD_POWER_OFF});
    }

    public void sendFlashCmd() {
        getParentNode().writeFeature(this, new byte[]{CMD_FLASH});
    }

    /** Asks for the boot version; it comes to the listeners as a sample. */
    public void readVersionInOtaMode() {
        // The version command is written before the read, whose answer comes as a sample.
        getParentNode().writeFeature(this, new byte[]{CMD_READ_VERSION});
        getParentNode().readFeature(this);
    }

    /** The boot version a sample carries, or null when it holds no version. */
    public FirmwareRevision getHardwareStackBootVersion(Sample sample) {
        return FirmwareRevisions.parse(sample);
    }
}
