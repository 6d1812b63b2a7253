package compat;

/** The lock that guards the shared typed-value lookups of colours and services. */
public final class ColorPalette {
    /**
     * The guard holds only while every user locks this same object.
     */
    public static final Object lock = new Object();
    public static final ColorPalette INSTANCE = new ColorPalette();

    private ColorPalette() {
    }
}
