package app.note.actions;

import android.content.Context;
import android.os.Bundle;

import app.account.ClientIds;
import app.continuation.Continuation;
import app.core.CoroutineScope;
import app.coroutine.lambda.SuspendLambdaBase;
import kotlin.jvm.functions.Function2;
import app.intrinsics.CoroutineSingletons;
import app.lang.Unit;
import app.notes.Intrinsics;

import com.lenovo.lsf.lenovoid.LenovoIDApi;

/**
 * Coroutine body that asks the account API for login data for this app's package and client id.
 */
public final class LoginDataCoroutine extends SuspendLambdaBase implements Function2 {
    public final AudioRecordingPart editor;

    public LoginDataCoroutine(AudioRecordingPart audioRecordingPart, Continuation continuation) {
        super(2, continuation);
        this.editor = audioRecordingPart;
    }

    @Override // app.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        LoginDataCoroutine loginDataCoroutine = (LoginDataCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        loginDataCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // app.coroutine.lambda.SuspendLambdaBase
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoginDataCoroutine(this.editor, continuation);
    }

    @Override // app.coroutine.lambda.SuspendLambdaBase
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here, before any work is done.
        Intrinsics.throwOnFailure(obj);
        Context context = this.editor.host.getRequireContext();
        Bundle bundle2 = new Bundle();
        // The flag is false, so the login flow is started without the registration option.
        bundle2.putBoolean("show_regist", false);
        LenovoIDApi.getStDataInfo(context, "com.motorola.stylus", ClientIds.clientId, true, bundle2);
        return Unit.INSTANCE;
    }
}
