/*
 * Callback for adaptive icon requests: the bind state, a Bitmap on success, or ErrorInfo on
 * failure.
 */
package com.motorola.aiservices.sdk.adaptiveicons.callback;

import android.graphics.Bitmap;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

public interface AdaptiveIconsCallback {
    void onAdaptiveIconsError(ErrorInfo errorInfo);

    void onAdaptiveIconsResult(Bitmap bitmap);

    void onBindResult(AIConnectionState state);
}
