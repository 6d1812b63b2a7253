/*
 * An ActivityIntentSpec carrying the system take-screenshot action string.
 */
package app.settings2;

public final class ScreenshotAction extends ActivityIntentSpec {
    public ScreenshotAction() {
        super("com.motorola.systemui.action.TAKE_SCREENSHOT");
    }
}
