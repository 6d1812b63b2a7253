package oneshot;

import androidx.appcompat.app.AlertDialog;

import app.doodle.DoodleController;
import app.doodle.PenRefreshCoroutine;

import kotlin.jvm.functions.Function0;

import coroutine.CoroutineLauncher;

/**
 * A one-shot action that, depending on its kind, invokes a callback, launches a doodle coroutine
 * or dismisses a dialog.
 */
public final class OneShotCallback extends OneShotAction {
    /**
     * kind picks the payload type: 0 means Function0, 1 means DoodleController, and anything else
     * means an AlertDialog. A mismatched payload throws ClassCastException inside execute.
     */
    public OneShotCallback(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void execute() {
        int kind = this.kind;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                ((Function0) payload).invoke();
                return;
            case 1:
                DoodleController controller = (DoodleController) payload;
                CoroutineLauncher.launch(new PenRefreshCoroutine(controller));
                return;
            // Every kind other than 0 and 1 comes here, so an unexpected kind still casts the
            // payload to a dialog.
            default:
                ((AlertDialog) payload).dismiss();
                return;
        }
    }

    public final int kind;

    public final Object payload;
}
