/*
 * Shows a short toast with the import format error message, using the notifier's context. The body
 * runs to completion in one step and never suspends.
 */
package app.convert;

import android.content.Context;
import android.widget.Toast;

import com.motorola.stylus.R;
import eg.Function2;
import app.notes.k0_2;
import og.CoroutineScope;
import sf.Unit;
import wf.Continuation;
import xf.CoroutineSingletons;
import app.coroutine.lambda.SuspendLambda;

public final class ImportErrorToastCoroutine extends SuspendLambda implements Function2 {
    public final ImportNotifier notifier;

    public ImportErrorToastCoroutine(ImportNotifier importNotifier, Continuation continuation) {
        super(2, continuation);
        this.notifier = importNotifier;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each start gets a fresh instance bound to the same notifier. The value argument is
        // ignored.
        return new ImportErrorToastCoroutine(this.notifier, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Casts its arguments to a scope and a continuation, builds a new instance and runs its
        // body at once.
        return ((ImportErrorToastCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        k0_2.w0(result);
        Context context = this.notifier.context;
        // With a null notifier context, the message text is null and makeText also receives a null
        // context.
        String string = context != null ? context.getString(R.string.import_format_error) : null;
        Toast toast = Toast.makeText(context, string, 0);
        toast.show();
        return Unit.INSTANCE;
    }
}
