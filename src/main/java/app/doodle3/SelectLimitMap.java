/*
 * Maps each SelectLimitType ordinal to a fixed case number from 1 to 6 for switch statements, and
 * builds the table once at class load.
 */
package app.doodle3;

import com.galnolia.penengine.sdk.operate.edit.SelectLimitType;

public abstract class SelectLimitMap {
    public static final int[] $SwitchMap$com$galnolia$penengine$sdk$operate$edit$SelectLimitType;

    static {
        // The array is sized by the enum's runtime constant count. A constant missing at runtime
        // raises NoSuchFieldError, which is ignored, so its slot stays 0 like any unlisted
        // ordinal.
        int[] ordinals = new int[SelectLimitType.values().length];
        try {
            ordinals[SelectLimitType.MAX_AREA_HEIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[SelectLimitType.MAX_AREA_WIDTH.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[SelectLimitType.MIN_AREA_WIDTH.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[SelectLimitType.MIN_AREA_HEIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[SelectLimitType.MAX_PEN_SIZE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[SelectLimitType.MIN_PEN_SIZE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        $SwitchMap$com$galnolia$penengine$sdk$operate$edit$SelectLimitType = ordinals;
    }
}
