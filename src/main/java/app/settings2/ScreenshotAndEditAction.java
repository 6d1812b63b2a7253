/*
 * An ActivityIntentSpec carrying the system screenshot-and-edit action string.
 */
package app.settings2;

public final class ScreenshotAndEditAction extends ActivityIntentSpec {
    public ScreenshotAndEditAction() {
        super("com.motorola.systemui.action.TAKE_SCREENSHOT_AND_EDIT");
    }
}
