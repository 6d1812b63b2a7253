package app.note.actions;

import com.motorola.stylus.note.text.composer.EditTextComposer;

/**
 * Coroutine job that asks the editor to rebuild its table menu by running the updateTableMenu
 * script with one empty-string argument and no result callback. PopupDismissHandler launches it
 * for every mode other than 0. invoke creates a fresh instance and runs the body once, without
 * suspending.
 */
public final class TableMenuRefreshJobAlt extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    /**
     * Composer whose script context receives the menu refresh.
     */
    public final EditTextComposer composer;

    public TableMenuRefreshJobAlt(EditTextComposer editTextComposer, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.composer = editTextComposer;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new TableMenuRefreshJobAlt(this.composer, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        TableMenuRefreshJobAlt job = (TableMenuRefreshJobAlt) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A resumption with a failure rethrows before the script is called.
        kotlin.ResultKt.throwOnFailure(obj);
        // The null callback means the script's result is not read.
        this.composer.callScript("updateTableMenu", new Object[]{""}, null);
        return kotlin.Unit.INSTANCE;
    }
}
