/*
 * Coroutine body that makes the same LenovoIDApi.getStDataInfo call as the registration coroutine,
 * with the same activity and shared login callback. The only difference is that show_regist is
 * false, which requests sign-in rather than registration. It never suspends and finishes in one
 * invokeSuspend call.
 */
package app.bellanix;

import com.lenovo.lsf.lenovoid.OnSTInfoListener;

import android.os.Bundle;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.motorola.stylus.bellanix.activity.BellaNixActivity;

import app.account.AccountHelper;

import kotlin.jvm.functions.Function2;


import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ShowSignInCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Copied into every instance that create makes, and passed as the context of the account call.
     */
    public final BellaNixActivity activity;

    public ShowSignInCoroutine(BellaNixActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation f) {
        return new ShowSignInCoroutine(this.activity, f);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance for the given continuation and runs it straight away, resuming
        // with Unit.
        return ((ShowSignInCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Throws if the resume value carries a failure; otherwise it continues.
        kotlin.ResultKt.throwOnFailure(obj);
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_regist", false);
        OnSTInfoListener callback = AccountHelper.loginCallback;
        // Any outcome reaches AccountHelper.loginCallback; this coroutine itself only returns
        // Unit.
        LenovoIDApi.getStDataInfo(this.activity, "YOUR_REALM_ID", callback, true, bundle);
        return Unit.INSTANCE;
    }
}
