/*
 * Wraps an AnimationCallback as a two-argument suspend lambda that runs the callback once and
 * returns Unit without suspending.
 */
package com.motorola.stylus.note;

import app.coroutine.lambda.SuspendLambdaBase;
import app.notes.Intrinsics;
import app.util.AnimationCallback;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

public final class BlockCoroutine extends SuspendLambdaBase implements Function2 {
    public final AnimationCallback block;

    public BlockCoroutine(AnimationCallback animationCallback, Continuation continuation) {
        super(2, continuation);
        this.block = animationCallback;
    }

    @Override // app.coroutine.lambda.SuspendLambdaBase
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call builds a fresh instance bound to the given continuation. Only the callback
        // carries over; the first argument is not kept.
        return new BlockCoroutine(this.block, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to LoadParams but is otherwise unused, because create ignores
        // it.
        return ((BlockCoroutine) create((LoadParams) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // app.coroutine.lambda.SuspendLambdaBase
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The resume value passes through throwOnFailure before the callback runs.
        Intrinsics.throwOnFailure(obj);
        this.block.invoke();
        return Unit.INSTANCE;
    }
}
