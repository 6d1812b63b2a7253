package app.load;

import android.content.res.Resources;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import firmware.FirmwareRevision;

/**
 * The firmware images bundled for one stylus hardware version: assets/user_ota holds them as .bin
 * files named with their version, hardware.major.minor (e.g. "stylus_2.1.3.bin").
 */
public final class LoadAllBody {
    /**
     * The three parts may be split by dots or underscores, so "stylus_2_1_3.bin" reads as 2.1.3.
     */
    private static final Pattern VERSION = Pattern.compile("(\\d+)[._](\\d+)[._](\\d+)");
    public final Resources resources;
    public final int majorVersion;

    public LoadAllBody(Resources resources, int hardwareVersion) {
        this.resources = resources;
        this.majorVersion = hardwareVersion;
    }

    /** The newest bundled image for this hardware version, or null when there is none. */
    public String fileName() {
        String best = null;
        FirmwareRevision bestVersion = null;
        try {
            String[] names = resources.getAssets().list("user_ota");
            for (String name : names) {
                FirmwareRevision version = parseVersion(name);
                // Only .bin files of this hardware version count; among equal versions, the first
                // one listed is kept.
                if (name.endsWith(".bin") && version.hardwareVersion == majorVersion
                        && (bestVersion == null || version.compareTo(bestVersion) > 0)) {
                    best = name;
                    bestVersion = version;
                }
            }
        } catch (IOException e) {
            // An unreadable asset folder gives null.
            e.printStackTrace();
        }
        return best;
    }

    /** The version in a file name; 0.0.0 for none (or no name). */
    public static FirmwareRevision parseVersion(String name) {
        // find() takes the first run of three numbers anywhere in the name.
        Matcher matcher = name == null ? null : VERSION.matcher(name);
        if (matcher == null || !matcher.find()) {
            // 0.0.0 can only match hardware version 0.
            return new FirmwareRevision(0, 0, 0);
        }
        return new FirmwareRevision(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)),
                Integer.parseInt(matcher.group(3)));
    }
}
