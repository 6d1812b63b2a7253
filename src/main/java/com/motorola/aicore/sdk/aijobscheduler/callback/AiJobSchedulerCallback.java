package com.motorola.aicore.sdk.aijobscheduler.callback;

import com.motorola.aicore.apibridge.dataV1.OutputData;
import com.motorola.aicore.sdk.connection.AIConnectionState;

/**
 * AiJobScheduler callback, used for communicating different JobScheduler related status/callbacks.
 */
/**
 * Callback for AI JobScheduler APIs
 * AI Jobscheduler enabled algo APP should monitor the various stages
 * Implement any of these APIs to monitor or fetch the AI Jobscheduler request process
 */
public interface AiJobSchedulerCallback {

    /**
     * Callback is invoked with the state of the connection once binding succeeds or fails.
     */
    void onBindResult(AIConnectionState connectionState);

    /**
     * Callback is invoked with the result of scheduling an AI job.
     */
    void onAiJobSchedulerResult(OutputData outputData);

    /**
     * Callback is invoked if an AI Jobscheduler request fails.
     */
    void onAiJobSchedulerError(Exception e);
}
