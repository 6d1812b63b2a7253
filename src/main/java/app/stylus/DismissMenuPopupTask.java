/*
 * Coroutine body that hides the owner layer's menu popup if it is on screen. invoke builds a fresh
 * copy bound to the given continuation and runs it at once, and since the body never suspends,
 * Unit comes back.
 */
package app.stylus;

import kotlin.jvm.internal.Intrinsics;

import android.widget.PopupWindow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DismissMenuPopupTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GalnoliaDoodleLayer owner;

    public DismissMenuPopupTask(GalnoliaDoodleLayer noteActivityAnchor, Continuation continuation) {
        super(2, continuation);
        this.owner = noteActivityAnchor;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new DismissMenuPopupTask(this.owner, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast and not used by the body.
        DismissMenuPopupTask dismissMenuPopupTask = (DismissMenuPopupTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        dismissMenuPopupTask.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows if the coroutine was resumed with a failure.
        kotlin.ResultKt.throwOnFailure(obj);
        GalnoliaDoodleLayer noteActivityAnchor = this.owner;
        // menuPopup is a Lazy, so this first getValue creates the popup if nothing has touched it
        // yet.
        if (((PopupWindow) noteActivityAnchor.menuPopup.getValue()).isShowing()) {
            ((PopupWindow) noteActivityAnchor.menuPopup.getValue()).dismiss();
        }
        return Unit.INSTANCE;
    }
}
