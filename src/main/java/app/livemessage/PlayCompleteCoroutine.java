package app.livemessage;

import android.util.Log;
import android.view.View;

import com.motorola.stylus.livemsg.widget.LiveMessageSurfaceView;

import app.coroutine.lambda.SuspendLambdaBase;

import app.notes.RuntimeChecks;

import async.Resumable;

import core.VoidResult;

import functions.BinaryFunction;

import markers.SuspendState;

import panel.LiveMessagePanel;

/**
 * Coroutine body that restores the panel controls after playback ends.
 */
public final class PlayCompleteCoroutine extends SuspendLambdaBase implements BinaryFunction {
    public final LiveMessageSurfaceView view;

    public PlayCompleteCoroutine(LiveMessageSurfaceView liveMessageSurfaceView, Resumable continuation) {
        super(2, continuation);
        this.view = liveMessageSurfaceView;
    }

    @Override
    public final Resumable create(Object obj, Resumable continuation) {
        return new PlayCompleteCoroutine(view, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PlayCompleteCoroutine) create(obj, (Resumable) continuation)).invokeSuspend(VoidResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        RuntimeChecks.checkResult(obj);
        LiveMessagePanel panel = (LiveMessagePanel) view.getMCallback();
        Log.d("LiveMessagePanel", "onPlayComplete");
        // playing is cleared before any view is checked, so it stays false even when a missing
        // view throws below.
        panel.playing = false;
        View view = panel.close;
        // 0 is View.VISIBLE; close, progress, encodeGif and the menu reappear in that order,
        // stopping at the first unbound view.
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
                        return VoidResult.INSTANCE;
                    }
                    RuntimeChecks.throwUninitialized("menuViewGroup");
                    throw null;
                }
                RuntimeChecks.throwUninitialized("encodeGif");
                throw null;
            }
            RuntimeChecks.throwUninitialized("progressView");
            throw null;
        }
        RuntimeChecks.throwUninitialized("close");
        throw null;
    }
}
