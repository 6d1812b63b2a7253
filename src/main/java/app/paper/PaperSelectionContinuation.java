/*
 * Coroutine body run when the settings view gets a new paper. Unless selectedOnly is set, it
 * re-marks which pattern button is selected and redraws the colour list; then it passes the paper
 * to the view's change listener. It never suspends, so invoke runs the whole body at once on the
 * fresh instance made by create.
 */
package app.paper;

import android.view.View;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PaperSelectionContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PaperSettingView dialog;
    public final Paper paper;
    public final boolean selectedOnly;

    public PaperSelectionContinuation(boolean z, PaperSettingView paperSettingView, Paper paper, Continuation continuation) {
        super(2, continuation);
        this.selectedOnly = z;
        this.dialog = paperSettingView;
        this.paper = paper;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PaperSelectionContinuation(this.selectedOnly, this.dialog, this.paper, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke works on a new instance carrying the same flag, view and paper, so runs do
        // not share state.
        PaperSelectionContinuation continuation = (PaperSelectionContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        if (!this.selectedOnly) {
            int[] referencedIds = this.dialog.getPatternGroup().getReferencedIds();
            Intrinsics.checkNotNullExpressionValue(referencedIds, "getReferencedIds(...)");
            int length = referencedIds.length;
            int i10 = 0;
            while (i10 < length) {
                View findViewById = this.dialog.findViewById(referencedIds[i10]);
                // The tag is compared with the paper's pattern by reference, so a button is
                // selected only when its tag is that very pattern object; the others are cleared.
                findViewById.setSelected(findViewById.getTag() == this.paper.pattern);
                i10++;
            }
            this.dialog.getColorAdapter().notifyDataSetChanged();
        }
        // The listener, if set, is told last, once the controls already show the new paper.
        PaperChangeListener paperChangeListener$app_galnoliaRelease = this.dialog.getPaperChangeListener();
        if (paperChangeListener$app_galnoliaRelease != null) {
            paperChangeListener$app_galnoliaRelease.onPaperChanged(this.paper);
        }
        return Unit.INSTANCE;
    }
}
