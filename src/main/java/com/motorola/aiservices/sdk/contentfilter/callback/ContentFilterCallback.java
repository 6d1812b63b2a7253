/*
 * Callback for content filtering: the bind state, a ContentFilterResult on success, or ErrorInfo
 * on failure.
 */
package com.motorola.aiservices.sdk.contentfilter.callback;

import com.motorola.aiservices.controller.contentfilter.model.ContentFilterResult;
import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

public interface ContentFilterCallback {
    void onBindResult(AIConnectionState state);

    void onContentFilterError(ErrorInfo errorInfo);

    void onContentFilterResult(ContentFilterResult result);
}
