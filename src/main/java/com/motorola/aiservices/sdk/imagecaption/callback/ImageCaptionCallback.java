/*
 * Receives image caption output: the binding state, a caption string together with a list of
 * strings, or error details.
 */
package com.motorola.aiservices.sdk.imagecaption.callback;

import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

import java.util.List;

public interface ImageCaptionCallback {
    void onBindResult(AIConnectionState aIConnectionState);

    void onImageCaptionError(ErrorInfo errorInfo);

    void onImageCaptionResult(String str, List<String> list);
}
