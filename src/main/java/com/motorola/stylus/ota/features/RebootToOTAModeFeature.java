package com.motorola.stylus.ota.features;

import com.st.BlueSTSDK.Feature;
import com.st.BlueSTSDK.Node;

/** The characteristic of a stylus in normal mode that reboots it into OTA (flash) mode. */
public final class RebootToOTAModeFeature extends Feature {
    public static final byte CMD_REBOOT_TO_FLASH = 0x01;

    public RebootToOTAModeFeature(Node parent) {
        super(parent);
    }

    public void rebootToFlash() {
        getParentNode().writeFeature(this, new byte[]{CMD_REBOOT_TO_FLASH});
    }
}
