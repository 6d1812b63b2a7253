/*
 * Declares the wrinkle-removal client notifications: binding outcome, failures as ErrorInfo, and
 * the output Bitmap.
 */
package com.motorola.aiservices.sdk.wrinkleremoval.callback;

import android.graphics.Bitmap;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

public interface WrinkleRemovalCallback {
    void onBindResult(AIConnectionState aIConnectionState);

    void onWrinkleRemovalError(ErrorInfo errorInfo);

    void onWrinkleRemovalResult(Bitmap bitmap);
}
