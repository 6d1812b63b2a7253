package oneshot;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A helper class to manage one-shot actions.
 *
 * Inherit this class to create actions that should only execute once.
 */
public abstract class OneShotAction implements Trigger {

    /**
     * Called at most once per instance, on the thread that wins the first trigger.
     */
    public abstract void execute();

    /**
     * Triggers the action. The action will only execute once, no matter how many times this
     * function is called.
     */
    @Override
    public final void trigger() {
        // getAndSet is atomic, so concurrent callers cannot both run execute. The flag is set even
        // if execute throws, so the action never runs again.
        if (!mStarted.getAndSet(true)) {
            execute();
        }
    }

    public final AtomicBoolean mStarted = new AtomicBoolean(false);
}
