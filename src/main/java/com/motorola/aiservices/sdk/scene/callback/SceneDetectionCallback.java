package com.motorola.aiservices.sdk.scene.callback;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

/**
 * Callback for scene detection, reporting binding state, a labelled result with confidence, or an
 * error.
 */
public interface SceneDetectionCallback {

    /**
     * Return the result after binding to service.
     *
     * @param result result of the binding request
     */
    void onBindResult(AIConnectionState result);

    /**
     * Return the result of Scene detection.
     *
     * @param label     result of Scene detection label
     * @param confidence result of Scene detection confidence
     */
    void onSceneDetectionResult(String label, Float confidence);

    /**
     * Return the error that occurs during the communication with Scene detection service
     * as request, get result or binding.
     *
     * @param error with {@link ErrorInfo} object
     */
    void onSceneDetectionError(ErrorInfo error);
}
