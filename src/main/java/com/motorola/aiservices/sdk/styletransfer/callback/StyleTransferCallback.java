/*
 * Declares the style-transfer client notifications: binding outcome, failures as ErrorInfo, and
 * the stylized Bitmap.
 */
package com.motorola.aiservices.sdk.styletransfer.callback;

import android.graphics.Bitmap;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

public interface StyleTransferCallback {
    void onBindResult(AIConnectionState aIConnectionState);

    void onStyleTransferError(ErrorInfo errorInfo);

    void onStyleTransferResult(Bitmap bitmap);
}
