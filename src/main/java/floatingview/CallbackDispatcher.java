/*
 * Routes fold and screen state changes to one of four targets chosen by kind. Kind 0 goes to a
 * FloatingViewManager, 1 to a LiveMessageManager, 2 to a LockScreenNoteHelper, and any other value
 * to a BaseStylusModel. The target is cast on every call, so kind and target must match or
 * onStateChanged throws.
 */
package floatingview;

import android.util.Log;

import androidx.lifecycle.c1_2;

import app.checklist3.ViewLambda;
import com.motorola.stylus.note.LockScreenNoteHelper;
import coroutines.CoroutineLauncher;
import livemessage.LiveMessageCheckCoroutine;
import livemessage.LiveMessageManager;
import stylus.notification.BaseStylusModel;
import app.settings.AppMarker;
import app.stylus.BaseNoteActivity;

public final class CallbackDispatcher implements AppMarker {
    public final int kind;
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Registers a cleanup on the model that invokes a ViewLambda built with 18 and this
     * dispatcher.
     */
    public CallbackDispatcher(BaseStylusModel baseStylusModel) {
        this.kind = 3;
        this.target = baseStylusModel;
        baseStylusModel.addCleanup(() -> new ViewLambda(18, this).invoke());
    }

    /**
     * Registers a cleanup on the manager that invokes a c1_2 built with 13 and this dispatcher.
     */
    public CallbackDispatcher(FloatingViewManager floatingViewController) {
        this.kind = 0;
        this.target = floatingViewController;
        floatingViewController.addCleanup(() -> new c1_2(13, this).invoke());
    }

    @Override
    public final void onStateChanged(boolean folded, boolean initialized) {
        Object target = this.target;
        int kind = this.kind;
        switch (kind) {
            case 0:
                FloatingViewManager floatingViewController = (FloatingViewManager) target;
                floatingViewController.updateFloatingViews(false, true);
                break;
            case 1:
                StringBuilder sb = new StringBuilder("onScreenStateChanged: ");
                sb.append(folded);
                sb.append(", ");
                sb.append(initialized);
                Log.d("LiveMessage", sb.toString());
                LiveMessageManager liveMessageManager = (LiveMessageManager) target;
                liveMessageManager.getClass();
                Log.d("LiveMessage", "checkLiveMessageEnableState: ");
                // The check runs in a launched coroutine, so this call returns before the check
                // finishes.
                CoroutineLauncher.launch(new LiveMessageCheckCoroutine(liveMessageManager, true, null));
                return;
            case 2:
                LockScreenNoteHelper lockScreenNoteHelper = (LockScreenNoteHelper) target;
                boolean wasInitialized = lockScreenNoteHelper.initialized;
                BaseNoteActivity baseNoteActivity = lockScreenNoteHelper.activity;
                // Acts only when the new state is initialized. It then also needs either no
                // earlier initialized state or a change from unfolded to folded. For example,
                // stored isFolded false with new folded true and initialized true passes.
                if ((!wasInitialized || !lockScreenNoteHelper.isFolded && folded) && initialized) {
                    int requestCode = baseNoteActivity.pendingRequestCode;
                    // Only request codes 0 and 1 lead to any action. Unsaved changes are saved;
                    // otherwise the activity finishes.
                    if (requestCode == 1 || requestCode == 0) {
                            if (baseNoteActivity.getViewModel().needsSave()) {
                                baseNoteActivity.saveNote3(true);
                            } else {
                                baseNoteActivity.finish();
                            }
                    }
                }
                // The new state is stored and the pending request code is cleared on every call,
                // whether or not the activity was saved or finished.
                lockScreenNoteHelper.isFolded = folded;
                lockScreenNoteHelper.initialized = initialized;
                baseNoteActivity.pendingRequestCode = 0;
                break;
            default:
                ((BaseStylusModel) target).onScreenState(folded, initialized);
                break;
        }
    }
}
