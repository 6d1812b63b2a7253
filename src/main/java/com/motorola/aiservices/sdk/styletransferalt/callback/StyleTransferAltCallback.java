/*
 * Declares the alternative style-transfer client notifications: binding outcome, failures as
 * ErrorInfo, and the resulting Bitmap.
 */
package com.motorola.aiservices.sdk.styletransferalt.callback;

import android.graphics.Bitmap;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

public interface StyleTransferAltCallback {
    void onBindResult(AIConnectionState aIConnectionState);

    void onStyleTransferAltError(ErrorInfo errorInfo);

    void onStyleTransferAltResult(Bitmap bitmap);
}
