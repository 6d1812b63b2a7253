/*
 * Coroutine body that receives a list of notes for a JournalFragment. It hides the fragment's
 * loading view, sets the loading state to true, and binds the notes together with a SwitchLambda
 * built for the fragment. create stores the list in notes on a fresh instance, and invoke runs
 * that copy straight through without suspending.
 */
package app.journal;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

import android.view.View;

import com.motorola.stylus.fragment.journal.JournalFragment;

import kotlin.jvm.functions.Function2;


import app.tasks.SwitchLambda;

import java.util.List;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class JournalLoadCoroutine extends SuspendLambda implements Function2 {
    public Object notes;
    public final JournalFragment fragment;

    public JournalLoadCoroutine(JournalFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        JournalLoadCoroutine coroutine = new JournalLoadCoroutine(this.fragment, continuation);
        coroutine.notes = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        JournalLoadCoroutine coroutine = (JournalLoadCoroutine) create((List) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        List list = (List) notes;
        View view = fragment.loadingView;
        // An unassigned loadingView throws with the property name loadingLayout, so the fragment's
        // views must be set up before this runs.
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingLayout");
            throw null;
        }
        // 8 is View.GONE, which also frees the layout space the view took, unlike INVISIBLE.
        view.setVisibility(8);
        fragment.setLoadingState(true);
        fragment.bindNotes(list, new SwitchLambda(9, fragment));
        return Unit.INSTANCE;
    }
}
