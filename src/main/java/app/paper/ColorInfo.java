/*
 * Immutable pair of a paper colour and a dark flag, used as one swatch in the paper settings
 * colour list; it behaves as a value, so equal pairs can be compared and used as keys.
 */
package app.paper;

import kotlin.jvm.internal.Intrinsics;

public final class ColorInfo {
    public final Colour colour;
    public final boolean isDark;

    public ColorInfo(Colour colour, boolean z) {
        Intrinsics.checkNotNullParameter(colour, "colour");
        this.colour = colour;
        this.isDark = z;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ColorInfo)) {
            return false;
        }
        ColorInfo colorInfo = (ColorInfo) obj;
        // The colour is compared by identity (==), the flag by value.
        return this.colour == colorInfo.colour && this.isDark == colorInfo.isDark;
    }

    @Override
    public int hashCode() {
        // Flag hash plus 31 times the colour hash, consistent with equals.
        return Boolean.hashCode(this.isDark) + (this.colour.hashCode() * 31);
    }

    @Override
    public String toString() {
        return "ColorInfo(colour=" + this.colour + ", isDark=" + this.isDark + ")";
    }
}
