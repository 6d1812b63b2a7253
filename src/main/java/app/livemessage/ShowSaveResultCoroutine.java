/*
 * Coroutine body that switches the live message panel from processing to its result once saving is
 * done. It hides the processing layout, shows the preview, and schedules a panel action on the
 * save-complete view two seconds later. It then hides the drawing layout and message view,
 * launches a panel job on the main dispatcher, and calls the panel's onSaveComplete. It does not
 * suspend; create and invoke make it a one-shot lambda over the captured surface view.
 */
package app.livemessage;

import android.view.View;

import com.motorola.stylus.livemsg.widget.LiveMessageSurfaceView;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import panel.LiveMessagePanel;
import panel.PanelAction;
import panel.PanelJob;


public final class ShowSaveResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LiveMessageSurfaceView view;

    public ShowSaveResultCoroutine(LiveMessageSurfaceView liveMessageSurfaceView, Continuation continuation) {
        super(2, continuation);
        this.view = liveMessageSurfaceView;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowSaveResultCoroutine(view, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ShowSaveResultCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown before any change to the UI.
        ResultKt.throwOnFailure(obj);
        LiveMessagePanel panel = (LiveMessagePanel) view.getMCallback();
        View view = panel.processingLayout;
        // Views are handled in a fixed order. A null one throws
        // UninitializedPropertyAccessException naming it, and the steps after it do not run,
        // including the launch and onSaveComplete. 8 is View.GONE and 0 is View.VISIBLE.
        if (view != null) {
            view.setVisibility(8);
            View view2 = panel.previewLayout;
            if (view2 != null) {
                view2.setVisibility(0);
                View view3 = panel.saveComplete;
                if (view3 != null) {
                    // Runs 2000 ms later through the view's message queue, long after this method
                    // has returned.
                    view3.postDelayed(new PanelAction(panel, 1), 2000L);
                    View view4 = panel.drawingLayout;
                    if (view4 != null) {
                        view4.setVisibility(8);
                        View view5 = panel.messageView;
                        if (view5 != null) {
                            view5.setVisibility(8);
                            CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                            // Launched in a fresh scope on the main dispatcher with default start,
                            // so the job is dispatched rather than run inline, and onSaveComplete
                            // below is called before it begins. The scope is not kept, so nothing
                            // here cancels the job.
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PanelJob(panel, null));
                            panel.onSaveComplete();
                            return Unit.INSTANCE;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("messageView");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("drawingLayout");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("saveComplete");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("previewLayout");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("processingLayout");
        throw null;
    }
}
