/*
 * Receives icon generator output: the binding state, the generated icon as a Bitmap, or error
 * details when generation fails.
 */
package com.motorola.aiservices.sdk.icongenerator.callback;

import android.graphics.Bitmap;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

public interface IconGeneratorCallback {
    void onBindResult(AIConnectionState aIConnectionState);

    void onIconGeneratorError(ErrorInfo errorInfo);

    void onIconGeneratorResult(Bitmap bitmap);
}
