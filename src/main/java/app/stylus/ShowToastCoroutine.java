/*
 * Shows the doodle layer's lasso message as a short toast from a coroutine. invoke builds a fresh
 * instance through create and runs invokeSuspend, which takes the context from the layer's note
 * host.
 */
package app.stylus;

import android.widget.Toast;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Shows the lasso's limit message (too large or too small a selection); an empty message shows
 * nothing.
 */
public final class ShowToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GalnoliaDoodleLayer owner;
    public final String message;

    public ShowToastCoroutine(GalnoliaDoodleLayer owner, String message, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.message = message;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowToastCoroutine(this.owner, this.message, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        ((ShowToastCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // A caller with nothing to report passes null or an empty text, and no blank toast
        // appears.
        if (this.message != null && !this.message.isEmpty()) {
            Toast.makeText(this.owner.getNoteHost().getRequireContext(), this.message, Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
