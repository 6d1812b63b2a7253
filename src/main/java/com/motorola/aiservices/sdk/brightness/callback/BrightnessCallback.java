/*
 * Callback for brightness requests: the bind state, a result Bitmap on success, or ErrorInfo on
 * failure.
 */
package com.motorola.aiservices.sdk.brightness.callback;

import android.graphics.Bitmap;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

public interface BrightnessCallback {
    void onBindResult(AIConnectionState state);

    void onBrightnessError(ErrorInfo errorInfo);

    void onBrightnessResult(Bitmap bitmap);
}
