/*
 * Coroutine body run when a live message finishes playing. It takes the panel behind the surface
 * view's callback, clears its playing flag, and makes the close button, progress view, GIF-encode
 * control and menu group visible again. It never suspends: create binds a fresh copy to a
 * continuation, and invoke runs that copy straight to completion with Unit.
 */
package app.livemessage;

import android.util.Log;
import android.view.View;

import com.motorola.stylus.livemsg.widget.LiveMessageSurfaceView;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import panel.LiveMessagePanel;

public final class PlayCompleteCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LiveMessageSurfaceView view;

    /**
     * Arity 2 matches the Function2 it implements. The view is the only captured state and is
     * handed on by create.
     */
    public PlayCompleteCoroutine(LiveMessageSurfaceView liveMessageSurfaceView, Continuation continuation) {
        super(2, continuation);
        this.view = liveMessageSurfaceView;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PlayCompleteCoroutine(view, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PlayCompleteCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result carries a failure, before any view is touched.
        ResultKt.throwOnFailure(obj);
        // The callback must be a LiveMessagePanel; any other type fails here with
        // ClassCastException.
        LiveMessagePanel panel = (LiveMessagePanel) view.getMCallback();
        Log.d("LiveMessagePanel", "onPlayComplete");
        // Cleared before the views are shown, so the flag is already false even if a later view
        // turns out to be missing.
        panel.playing = false;
        View view = panel.close;
        // Each view is checked in turn. The first null one throws
        // UninitializedPropertyAccessException naming it and leaves the views after it unchanged.
        // 0 is View.VISIBLE.
        if (view != null) {
            view.setVisibility(0);
            View view2 = panel.progressView;
            if (view2 != null) {
                view2.setVisibility(0);
                View view3 = panel.encodeGif;
                if (view3 != null) {
                    view3.setVisibility(0);
                    View view4 = panel.menuViewGroup;
                    if (view4 != null) {
                        view4.setVisibility(0);
                        return Unit.INSTANCE;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("menuViewGroup");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("encodeGif");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("progressView");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("close");
        throw null;
    }
}
