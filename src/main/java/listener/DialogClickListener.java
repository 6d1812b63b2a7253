package listener;

import com.motorola.stylus.LoggingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The buttons of LoggingActivity's consent dialog: kind 0 (accepted) goes on to the cloud sync
 * app, kind 1 (declined) closes the screen.
 */
public final class DialogClickListener implements Function0<Unit> {
    private final LoggingActivity activity;
    private final int kind;

    public DialogClickListener(LoggingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        // Only kind 0 opens the splash screen; every kind, known or not, then finishes the
        // activity.
        if (kind == 0) {
            activity.openSplashFromNote();
        }
        activity.finish();
        // A Function0 called from Java must return Unit.INSTANCE, not null.
        return Unit.INSTANCE;
    }
}
