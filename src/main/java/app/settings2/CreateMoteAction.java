/*
 * An ActivityIntentSpec built from MAIN_ACTIVITY_COMPONENT and the string "component".
 */
package app.settings2;

public final class CreateMoteAction extends ActivityIntentSpec {
    public CreateMoteAction() {
        super(ActivityIntentSpec.MAIN_ACTIVITY_COMPONENT, "component");
    }
}
