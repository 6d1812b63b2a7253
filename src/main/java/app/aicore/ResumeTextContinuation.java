package app.aicore;


import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * kotlin.coroutines.Continuation state for BellaNixViewModel.resumeText, keeping view model references across a
 * suspension.
 */
public final class ResumeTextContinuation extends ContinuationImpl {
    public BellaNixViewModel savedViewModel;
    public BellaNixViewModel savedTarget;
    public Object result;
    public int label;
    public final BellaNixViewModel viewModel;

    public ResumeTextContinuation(BellaNixViewModel viewModel, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // flag the call as a resumption
        label |= Integer.MIN_VALUE;
        return BellaNixViewModel.resumeText(viewModel, this);
    }
}
