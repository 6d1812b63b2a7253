package app.util;

import android.view.GestureDetector;

import java.lang.reflect.Field;

/**
 * The private tap-state fields of the platform's GestureDetector, opened once by reflection; a
 * field that this platform lacks stays null.
 */
public final class GestureDetectorFields {
    /**
     * These must match the platform's private field names exactly.
     */
    public static final Field inLongPressField = open("mInLongPress");
    public static final Field inContextClickField = open("mInContextClick");
    public static final Field alwaysInTapRegionField = open("mAlwaysInTapRegion");
    public static final Field doubleTappingField = open("mIsDoubleTapping");

    private GestureDetectorFields() {
    }

    private static Field open(String name) {
        try {
            Field field = GestureDetector.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable e) {
            return null;
        }
    }
}
