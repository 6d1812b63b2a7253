package app.note.actions;

import android.content.Context;
import android.os.Bundle;

import com.lenovo.lsf.lenovoid.LenovoIDApi;

import account.AccountConfig;
import app.notes.k0_2;

/**
 * Coroutine that opens the account flow with registration shown. It does no suspending work.
 */
public final class ShowRegistrationCoroutine extends yf.i_2 implements eg.p_2 {
    public final AudioRecordingPart this$0;
    public ShowRegistrationCoroutine(AudioRecordingPart noteHost, wf.e_2 continuation) {
        super(2, continuation);
        this.this$0 = noteHost;
    }

    @Override
    public final wf.e_2 create(Object value, wf.e_2 continuation) {
        return new ShowRegistrationCoroutine(this.this$0, continuation);
    }
    @Override
    public final Object invoke(Object p1, Object p2) {
        ShowRegistrationCoroutine coroutine = (ShowRegistrationCoroutine) create((og.z_2) p1, (wf.e_2) p2);
        sf.l_2 unit = sf.l_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        xf.a_2 suspended = xf.a_2.COROUTINE_SUSPENDED;
        k0_2.w0(result);
        Context context = this.this$0.owner.getRequireContext();
        Bundle extras = new Bundle();
        // The "show_regist" extra asks the account API to present registration in place of plain
        // sign-in.
        extras.putBoolean("show_regist", true);
        // The package name and app key identify this app to the account service.
        LenovoIDApi.getStDataInfo(context, "com.motorola.stylus", AccountConfig.appKey, true, extras);
        return sf.l_2.a;
    }

}
