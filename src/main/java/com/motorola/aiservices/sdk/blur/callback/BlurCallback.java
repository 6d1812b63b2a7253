/*
 * Callback for blur requests: the bind state, a result Bitmap on success, or ErrorInfo on failure.
 */
package com.motorola.aiservices.sdk.blur.callback;

import android.graphics.Bitmap;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

public interface BlurCallback {
    void onBindResult(AIConnectionState state);

    void onBlurError(ErrorInfo errorInfo);

    void onBlurResult(Bitmap bitmap);
}
