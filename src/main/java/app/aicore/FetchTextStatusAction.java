/*
 * Coroutine body that, when run, returns TextStatusFetcher.fetchStatus for the view model's
 * context. create builds a fresh copy bound to a new completion, and invoke runs that copy with
 * Unit. The block never suspends, so invokeSuspend does its whole work in one pass.
 */
package app.aicore;



import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.internal.Intrinsics;
import status.TextStatusFetcher;


public final class FetchTextStatusAction extends SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final BellaNixViewModel viewModel;

    public FetchTextStatusAction(BellaNixViewModel bellaNixViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = bellaNixViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new FetchTextStatusAction(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FetchTextStatusAction) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown before any status is fetched.
        kotlin.ResultKt.throwOnFailure(obj);
        return TextStatusFetcher.fetchStatus(this.viewModel.context);
    }
}
