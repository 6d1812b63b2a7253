/*
 * Holds a firmware version as three ints; ordering looks only at major and minor, while equality
 * and hashing also take the hardware generation.
 */
package firmware;

/** A stylus firmware version: the hardware generation it is built for, and major.minor. */
public final class FirmwareRevision implements Comparable<FirmwareRevision> {
    public final int hardwareVersion;
    public final int major;
    public final int minor;

    public FirmwareRevision(int hardwareVersion, int major, int minor) {
        this.hardwareVersion = hardwareVersion;
        this.major = major;
        this.minor = minor;
    }

    /** Orders by major, then minor version. */
    @Override
    public int compareTo(FirmwareRevision other) {
        // hardwareVersion plays no part here, so 2/1.3 and 3/1.3 compare as 0 while equals keeps
        // them apart.
        int diff = major - other.major;
        return diff != 0 ? diff : minor - other.minor;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FirmwareRevision)) {
            return false;
        }
        FirmwareRevision revision = (FirmwareRevision) other;
        return hardwareVersion == revision.hardwareVersion && major == revision.major && minor == revision.minor;
    }

    @Override
    public int hashCode() {
        // Mixes all three fields, e.g. hardware 1, version 2.3 gives (1*31+2)*31+3 = 1026.
        return (hardwareVersion * 31 + major) * 31 + minor;
    }

    @Override
    public String toString() {
        return major + "." + minor;
    }
}
