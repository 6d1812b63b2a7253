/*
 * Coroutine body that moves a DrawLayerParent's page height toward targetY and then applies a
 * RectUpdateAction with the frame width, the new page height and the two widths. It never
 * suspends. invoke builds a fresh copy with the same captured values and runs invokeSuspend
 * straight through on that copy.
 */
package app.draw;


import com.motorola.stylus.note.RectUpdateAction;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ScrollCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DrawLayerParent owner;
    public final int startY;
    public final int targetY;
    public final int startWidth;
    public final int endWidth;

    public ScrollCoroutine(DrawLayerParent owner, int startY, int targetY, int startWidth, int endWidth,
            Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.startY = startY;
        this.targetY = targetY;
        this.startWidth = startWidth;
        this.endWidth = endWidth;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        int startWidth = this.startWidth;
        int endWidth = this.endWidth;
        return new ScrollCoroutine(this.owner, this.startY, this.targetY, startWidth, endWidth, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call works on a new instance, so this instance's fields stay unchanged. The value
        // returned by invokeSuspend is discarded and Unit is returned.
        ScrollCoroutine coroutine = (ScrollCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before any state changes.
        kotlin.ResultKt.throwOnFailure(obj);
        DrawLayerParent drawLayerParent = owner;
        LayerScrollHelper pageHelper = drawLayerParent.pageHelper;
        int target = this.targetY;
        // pageHeight first takes the helper's y and is then lowered to the target if the helper
        // went higher, so the result is min(helper y, targetY). For example, with page 1000, a
        // maximum of 1500 and target 1400, the helper snaps to 1500 and pageHeight ends at 1400.
        if (target < (drawLayerParent.pageHeight = pageHelper.computeScrollTarget(true, target).y)) {
            drawLayerParent.pageHeight = target;
        }
        // Both values are read after the update, so RectUpdateAction sees the clamped height.
        int frameWidth = drawLayerParent.owner.getFrameWidth();
        int pageHeight = drawLayerParent.pageHeight;
        new RectUpdateAction(frameWidth, pageHeight, startWidth, endWidth).invoke(drawLayerParent);
        return Unit.INSTANCE;
    }
}
