/*
 * Opens the stylus settings screen from the floating menu. The body builds an explicit intent for
 * StylusSettingsActivity and starts a background ShortcutCounterUpdater for its component with the
 * "set" argument. It then starts the activity through StartActivities.startActivitiesSafely. It
 * completes in a single step.
 */
package floatingview;

import android.content.ComponentName;
import android.content.Intent;

import com.bumptech.glide.StartActivities;
import com.motorola.stylus.settings.activity.StylusSettingsActivity;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import app.settings.ShortcutCounterUpdater;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class OpenSettingsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FloatingMenu owner;

    public OpenSettingsCoroutine(FloatingMenu floatingMenu, Continuation continuation) {
        super(2, continuation);
        this.owner = floatingMenu;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each start gets a fresh instance that keeps only the owning menu.
        return new OpenSettingsCoroutine(this.owner, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((OpenSettingsCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        FloatingMenu floatingMenu = this.owner;
        Intent intent = new Intent(floatingMenu.getContext(), StylusSettingsActivity.class);
        // An intent built from a context and a class always carries a component, so the counter
        // update runs. The check covers only the null case.
        ComponentName component = intent.getComponent();
        if (component != null) {
            // The update is launched in a new scope on the IO dispatcher and is not awaited. The
            // activity start below therefore does not wait for it.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ShortcutCounterUpdater(component, "set", null));
        }
        StartActivities.startActivitiesSafely(floatingMenu.getContext(), null, true, intent);
        return Unit.INSTANCE;
    }
}
