/*
 * Coroutine step that shows a loaded list of canvases in a CanvasesFragment. create stores the
 * list passed as its first argument, and invokeSuspend, which never suspends, hides the loading
 * layout, makes the content visible and hands the list to showCanvases together with a t2.m_2 made
 * from 7 and the fragment.
 */
package canvases;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

import android.view.View;

import com.motorola.stylus.fragment.canvases.CanvasesFragment;

import java.util.List;


public final class ShowCanvasesTask extends yf.i_2 implements eg.p_2 {
    public Object canvases;
    public final CanvasesFragment fragment;

    public ShowCanvasesTask(CanvasesFragment fragment, wf.e_2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final wf.e_2 create(Object canvases, wf.e_2 continuation) {
        ShowCanvasesTask task = new ShowCanvasesTask(this.fragment, continuation);
        task.canvases = canvases;
        return task;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke returns sf.l_2.a whatever invokeSuspend returns.
        ShowCanvasesTask task = (ShowCanvasesTask) create((List) obj, (wf.e_2) obj2);
        sf.l_2 unit = sf.l_2.a;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        xf.a_2 coroutineSingletons = xf.a_2.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        List canvasList = (List) this.canvases;
        CanvasesFragment canvasesFragment = this.fragment;
        View loadingLayout = canvasesFragment.loadingLayout;
        // loadingLayout is set late; reading it before it is assigned throws
        // UninitializedPropertyAccessException.
        if (loadingLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingLayout");
            throw null;
        }
        loadingLayout.setVisibility(View.GONE);
        canvasesFragment.setContentVisible(true);
        canvasesFragment.showCanvases(canvasList, new t2.m_2(7, canvasesFragment));
        return sf.l_2.a;
    }
}
