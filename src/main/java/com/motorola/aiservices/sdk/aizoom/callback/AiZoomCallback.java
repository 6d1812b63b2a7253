/*
 * Callback for zoom requests; a result carries a list of Uris with one AiZoomArtifactRisk value,
 * while errors and bind state arrive through separate methods.
 */
package com.motorola.aiservices.sdk.aizoom.callback;

import android.net.Uri;

import com.motorola.aiservices.sdk.aizoom.data.AiZoomArtifactRisk;
import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

import java.util.ArrayList;

public interface AiZoomCallback {
    void onAiZoomError(ErrorInfo errorInfo);

    void onAiZoomResult(ArrayList<Uri> uris, AiZoomArtifactRisk artifactRisk);

    void onBindResult(AIConnectionState state);
}
