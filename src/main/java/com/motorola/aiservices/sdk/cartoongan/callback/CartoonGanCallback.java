/*
 * Callback for CartoonGan requests: the bind state, a result Bitmap on success, or ErrorInfo on
 * failure.
 */
package com.motorola.aiservices.sdk.cartoongan.callback;

import android.graphics.Bitmap;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

public interface CartoonGanCallback {
    void onBindResult(AIConnectionState state);

    void onCartoonGanError(ErrorInfo errorInfo);

    void onCartoonGanResult(Bitmap bitmap);
}
