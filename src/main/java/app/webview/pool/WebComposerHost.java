/*
 * Makes a host usable as a Trigger whose trigger call just releases it.
 */
package app.webview.pool;

import oneshot.Trigger;

public interface WebComposerHost extends Trigger {
    void release();

    @Override
    default void trigger() {
        release();
    }
}
