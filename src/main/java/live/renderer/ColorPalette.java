/*
 * Shared 1001-entry color table blending two fixed colors, plus a flag marking it filled.
 */
package live.renderer;

import android.graphics.Color;

public abstract class ColorPalette {

    public static final int[] gradientColors = new int[1001];
    public static final int startColor = Color.parseColor("#1B92FF");
    public static final int endColor = Color.parseColor("#6545E0");

    public static boolean gradientReady = false;
}
