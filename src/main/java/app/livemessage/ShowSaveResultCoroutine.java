package app.livemessage;

import android.view.View;

import com.motorola.stylus.livemsg.widget.LiveMessageSurfaceView;

import app.ai.helper.CoroutineBuilders;

import app.coroutine.lambda.SuspendLambdaBase;

import app.notes.RuntimeChecks;

import async.Resumable;

import core.VoidResult;

import coroutines.DispatcherProvider;

import functions.BinaryFunction;

import markers.SuspendState;

import panel.LiveMessagePanel;
import panel.PanelAction;
import panel.PanelJob;

import scheduling.WorkerDispatcher;

import tools.EditorCallback;

/**
 * Coroutine body that moves the panel from the processing state to the saved preview once a save
 * finishes.
 */
public final class ShowSaveResultCoroutine extends SuspendLambdaBase implements BinaryFunction {
    public final LiveMessageSurfaceView view;

    public ShowSaveResultCoroutine(LiveMessageSurfaceView liveMessageSurfaceView, Resumable continuation) {
        super(2, continuation);
        this.view = liveMessageSurfaceView;
    }

    @Override
    public final Resumable create(Object obj, Resumable continuation) {
        return new ShowSaveResultCoroutine(view, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ShowSaveResultCoroutine) create(obj, (Resumable) continuation)).invokeSuspend(VoidResult.INSTANCE);
    }

    /**
     * Each view must be bound before the next step runs; the first null one throws and leaves
     * later views untouched.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        RuntimeChecks.checkResult(obj);
        LiveMessagePanel panel = (LiveMessagePanel) view.getMCallback();
        View view = panel.processingLayout;
        if (view != null) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            view.setVisibility(8);
            View view2 = panel.previewLayout;
            if (view2 != null) {
                view2.setVisibility(0);
                View view3 = panel.saveComplete;
                if (view3 != null) {
                    // Posted on the saveComplete view, so the 2000 ms delayed action runs only
                    // while that view is attached to a window.
                    view3.postDelayed(new PanelAction(panel, 1), 2000L);
                    View view4 = panel.drawingLayout;
                    if (view4 != null) {
                        view4.setVisibility(8);
                        View view5 = panel.messageView;
                        if (view5 != null) {
                            view5.setVisibility(8);
                            WorkerDispatcher dispatcher = DispatcherProvider.defaultDispatcher;
                            // Follow-up panel job is started before onSaveComplete, so it is
                            // already queued when the panel's save callback runs.
                            CoroutineBuilders.startJob(com.bumptech.glide.d_2.a(EditorCallback.dispatcher), null, 0, new PanelJob(panel, null), 3);
                            panel.onSaveComplete();
                            return VoidResult.INSTANCE;
                        }
                        RuntimeChecks.throwUninitialized("messageView");
                        throw null;
                    }
                    RuntimeChecks.throwUninitialized("drawingLayout");
                    throw null;
                }
                RuntimeChecks.throwUninitialized("saveComplete");
                throw null;
            }
            RuntimeChecks.throwUninitialized("previewLayout");
            throw null;
        }
        RuntimeChecks.throwUninitialized("processingLayout");
        throw null;
    }
}
