package com.motorola.aiservices.sdk.contentobfuscation.callback;

import android.graphics.Bitmap;

import com.motorola.aiservices.controller.contentobfuscation.model.SensitiveAreas;
import com.motorola.aiservices.controller.contentobfuscation.model.SocialNetworkClassification;
import com.motorola.aiservices.controller.contentobfuscation.model.SocialNetworkPreDetection;
import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

public interface ContentObfuscationCallback {
    void onBindResult(AIConnectionState result);
    void onDetectSocialNetworkResult(SocialNetworkClassification result);
    void onGetSensitiveAreasResult(SensitiveAreas classification);
    /**
     * Failures arrive here as an ErrorInfo rather than through any of the result methods.
     */
    void onContentObfuscationError(ErrorInfo error);
    void onContentObfuscationResult(Bitmap result);
    void onPreDetectBoundingBoxesResult(SocialNetworkPreDetection result);
}
