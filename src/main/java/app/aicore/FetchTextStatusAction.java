package app.aicore;

import continuation.Continuation;
import core.Unit;
import app.coroutine.lambda.SuspendLambdaBase;
import functions.Function2;
import app.notes.Intrinsics;
import status.TextStatusFetcher;
import suspension.CoroutineSingletons;

/**
 * Coroutine body that returns TextStatusFetcher's status for the view model's context.
 */
public final class FetchTextStatusAction extends SuspendLambdaBase implements Function2 {
    public final BellaNixViewModel viewModel;

    public FetchTextStatusAction(BellaNixViewModel bellaNixViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = bellaNixViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FetchTextStatusAction(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FetchTextStatusAction) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // No suspension point exists here, so the body runs to completion in one call.
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Intrinsics.throwOnFailure(obj);
        return TextStatusFetcher.fetchStatus(this.viewModel.context);
    }
}
