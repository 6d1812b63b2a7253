/*
 * Receives results from the offline audio transcription service: the bind state, a final
 * transcript with its detected language, supported languages, progress, partial transcripts marked
 * final or not, and errors for both full and partial transcription.
 */
package com.motorola.aiservices.sdk.offlineaudiotranscribe.callback;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

import java.util.List;

public interface OfflineAudioTranscribeCallback {
    
    void onBindResult(AIConnectionState result);
    
    void onOfflineAudioTranscribeResult(String result, String detectedLanguage);
    
    void onGetSupportedLanguagesResult(List<String> result);
    
    void onOfflineAudioTranscribeError(ErrorInfo error);
    
    void onProgressUpdated(Integer progress);
    
    void onPartialTranscriptionUpdated(String transcriptionResult, String detectedLanguage, boolean isFinal, boolean isSentenceBasedGranularitySupported);
    
    void onPartialTranscriptionError(ErrorInfo error, Boolean isSentenceBasedGranularitySupported);
}
