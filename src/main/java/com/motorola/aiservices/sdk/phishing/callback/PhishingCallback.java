package com.motorola.aiservices.sdk.phishing.callback;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

import java.util.List;

/**
 * Callback for phishing checks; a verdict, the whitelist and errors each arrive through their own
 * method.
 */
public interface PhishingCallback {
    
    /**
     * Return the result after binding to service.
     *
     * @param result result of the binding request
     */
    void onBindResult(AIConnectionState result);
    
    void onPhishingResult(Boolean result);
    
    void onPhishingError(ErrorInfo error);
    
    void onPhishingWhitelistResult(List<String> result);
}
