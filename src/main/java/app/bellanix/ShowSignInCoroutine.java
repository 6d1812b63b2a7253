package app.bellanix;

import a8.o_2;

import android.os.Bundle;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.motorola.stylus.bellanix.activity.BellaNixActivity;

import app.account.AccountHelper;

import kotlin.jvm.functions.Function2;


import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import app.coroutine.lambda.i_2;

/**
 * Coroutine body that opens the account UI with sign-in shown.
 */
public final class ShowSignInCoroutine extends i_2 implements Function2 {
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
        return ((ShowSignInCoroutine) create((z_2) obj, (Continuation) obj2)).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Bundle bundle = new Bundle();
        // false asks for the sign-in screen instead of registration.
        bundle.putBoolean("show_regist", false);
        o_2 callback = AccountHelper.loginCallback;
        // The result goes to the shared AccountHelper.loginCallback, and the coroutine completes
        // at once without suspending.
        LenovoIDApi.getStDataInfo(this.activity, "YOUR_REALM_ID", callback, true, bundle);
        return l_2.a;
    }
}
