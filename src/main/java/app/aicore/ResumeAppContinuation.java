package app.aicore;

import android.app.Application;


import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * kotlin.coroutines.Continuation state for AiCoreClient.resumeApp; the saved fields hold locals across a suspension
 * so the method can pick up where it left off.
 */
public final class ResumeAppContinuation extends ContinuationImpl {
    public AiCoreClient savedClient;
    public Application application;
    public Object result;
    public int label;
    public final AiCoreClient client;

    public ResumeAppContinuation(AiCoreClient client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // flag the call as a resumption
        label |= Integer.MIN_VALUE;
        return AiCoreClient.resumeApp(client, this);
    }
}
