/*
 * Starts an account login data request from a coroutine, using the recording part's owner context.
 * It builds a Bundle with show_regist set to false. It then hands the context, the package name
 * string, the shared LoadState listener and that bundle to the account SDK. Results go to that
 * listener, not to this body, which returns Unit at once.
 */
package app.note.actions;

import android.content.Context;
import android.os.Bundle;

import login.LoadState;


import kotlin.coroutines.jvm.internal.SuspendLambda;



import kotlin.jvm.internal.Intrinsics;

import com.lenovo.lsf.lenovoid.LenovoIDApi;

public final class LoginDataCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AudioRecordingPart editor;

    public LoginDataCoroutine(AudioRecordingPart audioRecordingPart, kotlin.coroutines.Continuation continuation) {
        // Arity 2 because invoke receives a CoroutineScope and a continuation; create ignores the
        // scope and keeps only the recording part.
        super(2, continuation);
        this.editor = audioRecordingPart;
    }

    @Override // app.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        LoginDataCoroutine loginDataCoroutine = (LoginDataCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        loginDataCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // app.coroutine.lambda.SuspendLambdaBase
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LoginDataCoroutine(this.editor, continuation);
    }

    @Override // app.coroutine.lambda.SuspendLambdaBase
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Context context = this.editor.owner.getRequireContext();
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean("show_regist", false);
        // LoadState.loginListener is a static field, so every request made here reports to the
        // same listener object.
        LenovoIDApi.getStDataInfo(context, "com.motorola.stylus", LoadState.loginListener, true, bundle2);
        return kotlin.Unit.INSTANCE;
    }
}
