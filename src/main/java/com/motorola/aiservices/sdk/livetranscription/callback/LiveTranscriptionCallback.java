package com.motorola.aiservices.sdk.livetranscription.callback;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

/**
 * Callback for live transcription, with a bind state, a partial or a final transcription, or an
 * error.
 */
public interface LiveTranscriptionCallback {
    void onBindResult(AIConnectionState aIConnectionState);

    /**
     * Carries a partial transcription; the final one comes through onFinalLiveTranscriptionResult.
     */
    void onLiveTranscriptionResult(String partialTranscription);

    void onFinalLiveTranscriptionResult(String finalTranscription);

    /**
     * Errors arrive as an ErrorInfo, not as an exception.
     */
    void onLiveTranscriptionError(ErrorInfo errorInfo);
}
