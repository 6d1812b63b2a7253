package com.motorola.stylus.ota.features;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The stylus characteristics the app reads, each with the feature class that speaks it: the one
 * of a pen in normal mode that reboots it to OTA mode, and those of a pen in OTA mode.
 */
public final class StylusOtaSupportUUIDs {
    /**
     * Name-based (MD5) UUIDs from "stylus." plus the name, so the same name always gives the same
     * UUID and renaming one changes it.
     */
    public static final UUID REBOOT_TO_OTA = uuidOf("reboot_to_ota");
    public static final UUID OTA_MODE_CONTROL = uuidOf("ota_mode_control");
    public static final UUID IMAGE = uuidOf("image");
    public static final UUID NEW_IMAGE = uuidOf("new_image");
    public static final UUID NEW_IMAGE_TU_CONTENT = uuidOf("new_image_tu_content");
    public static final UUID EXPECTED_IMAGE_TU_SEQ_NUMBER = uuidOf("expected_image_tu_seq_number");
    public static final UUID FIRMWARE_REVISION = uuidOf("firmware_revision");
    public static final UUID SOFTWARE_REVISION = uuidOf("software_revision");

    private StylusOtaSupportUUIDs() {
    }

    private static UUID uuidOf(String name) {
        return UUID.nameUUIDFromBytes(("stylus." + name).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A new map on each call, holding only the normal-mode characteristics.
     */
    public static Map<UUID, List<Class<?>>> getRebootToOtaFeature() {
        Map<UUID, List<Class<?>>> map = new HashMap<>();
        map.put(REBOOT_TO_OTA, Collections.singletonList(RebootToOTAModeFeature.class));
        map.put(FIRMWARE_REVISION, Collections.singletonList(FirmwareRevisionFeature.class));
        map.put(SOFTWARE_REVISION, Collections.singletonList(SoftwareRevisionFeature.class));
        return map;
    }

    /**
     * A new map on each call, holding only the OTA-mode characteristics.
     */
    public static Map<UUID, List<Class<?>>> getOTAFeatures() {
        Map<UUID, List<Class<?>>> map = new HashMap<>();
        map.put(OTA_MODE_CONTROL, Collections.singletonList(OtaModeControlFeature.class));
        map.put(IMAGE, Collections.singletonList(ImageFeature.class));
        map.put(NEW_IMAGE, Collections.singletonList(NewImageFeature.class));
        map.put(NEW_IMAGE_TU_CONTENT, Collections.singletonList(NewImageTUContentFeature.class));
        map.put(EXPECTED_IMAGE_TU_SEQ_NUMBER, Collections.singletonList(ExpectedImageTUSeqNumberFeature.class));
        return map;
    }

    /**
     * In OTA mode the pen advertises under its own address with the last byte one higher
     * (AA:BB:CC:DD:EE:FF becomes AA:BB:CC:DD:EE:00); null for a malformed address.
     */
    public static String getOtaAddressForNode(String address) {
        // 17 characters is the form "XX:XX:XX:XX:XX:XX"; only the length is checked here.
        if (address == null || address.length() != 17) {
            return null;
        }
        int last = Integer.parseInt(address.substring(15), 16);
        // The last pair wraps: "0F" gives "10", "FF" gives "00". Locale.ROOT keeps the digits
        // ASCII, always in upper case.
        return address.substring(0, 15) + String.format(Locale.ROOT, "%02X", (last + 1) & 0xFF);
    }
}
