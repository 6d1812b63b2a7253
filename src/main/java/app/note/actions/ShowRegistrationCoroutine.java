/*
 * A coroutine that opens the account sign-in flow with the registration screen requested. It
 * builds a Bundle with "show_regist" set to true and passes it, a fixed package-name string and
 * the shared LoadState.loginListener to the account SDK. The outcome reaches that listener, not
 * this coroutine's return value.
 */
package app.note.actions;

import android.content.Context;
import android.os.Bundle;

import com.lenovo.lsf.lenovoid.LenovoIDApi;

import login.LoadState;

public final class ShowRegistrationCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AudioRecordingPart this$0;
    public ShowRegistrationCoroutine(AudioRecordingPart noteHost, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = noteHost;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ShowRegistrationCoroutine(this.this$0, continuation);
    }
    @Override
    public final Object invoke(Object p1, Object p2) {
        // invoke casts its first argument to a CoroutineScope, runs the body synchronously and
        // always returns Unit.
        ShowRegistrationCoroutine coroutine = (ShowRegistrationCoroutine) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown before any account call is made.
        kotlin.ResultKt.throwOnFailure(result);
        Context context = this.this$0.owner.getRequireContext();
        Bundle extras = new Bundle();
        extras.putBoolean("show_regist", true);
        // The context comes from the owner's getRequireContext, so this must run while the owner
        // still has one.
        LenovoIDApi.getStDataInfo(context, "com.motorola.stylus", LoadState.loginListener, true, extras);
        return kotlin.Unit.INSTANCE;
    }

}
