package floatingview;

import android.content.ComponentName;
import android.content.Intent;

import com.bumptech.glide.d_2;
import com.motorola.stylus.settings.activity.StylusSettingsActivity;
import eg.Function2;
import app.ai.helper.b_2;
import app.notes.k0_2;
import og.CoroutineScope;
import og.i0_2;
import app.settings.ShortcutCounterUpdater;
import sf.Unit;
import wf.Continuation;
import xf.CoroutineSingletons;
import app.coroutine.lambda.SuspendLambda;

/**
 * Opens the stylus settings screen from the floating menu.
 */
public final class OpenSettingsCoroutine extends SuspendLambda implements Function2 {
    public final FloatingMenu owner;

    public OpenSettingsCoroutine(FloatingMenu floatingMenu, Continuation continuation) {
        super(2, continuation);
        this.owner = floatingMenu;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new OpenSettingsCoroutine(this.owner, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((OpenSettingsCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        k0_2.w0(result);
        FloatingMenu floatingMenu = this.owner;
        Intent intent = new Intent(floatingMenu.getContext(), StylusSettingsActivity.class);
        // The component is always set by this intent constructor; the check only guards the
        // counter update.
        ComponentName component = intent.getComponent();
        if (component != null) {
            // The counter update is launched as a separate job and is not awaited, so the activity
            // starts without waiting for it.
            b_2.E(d_2.a(i0_2.b), null, 0, new ShortcutCounterUpdater(component, "set", null), 3);
        }
        d_2.f0(floatingMenu.getContext(), null, true, intent);
        return Unit.INSTANCE;
    }
}
