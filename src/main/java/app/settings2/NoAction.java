/*
 * An ActivityIntentSpec whose only constructor argument is an empty string.
 */
package app.settings2;

public final class NoAction extends ActivityIntentSpec {
    public NoAction() {
        super("");
    }
}
