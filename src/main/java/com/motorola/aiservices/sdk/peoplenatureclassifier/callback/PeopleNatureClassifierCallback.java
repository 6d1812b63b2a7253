package com.motorola.aiservices.sdk.peoplenatureclassifier.callback;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

/**
 * Callback for the people and nature classifier; a result pairs a label with its confidence.
 */
public interface PeopleNatureClassifierCallback {

    /**
     * Return the result after binding to service.
     *
     * @param result result of the binding request
     */
    void onBindResult(AIConnectionState result);

    void onPeopleNatureClassifierResult(String label, Float confidence);

    void onPeopleNatureClassifierError(ErrorInfo error);
}
