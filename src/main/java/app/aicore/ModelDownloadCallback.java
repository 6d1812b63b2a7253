package app.aicore;

import kotlin.jvm.internal.Intrinsics;
import app.settings.Logger2;
import com.motorola.aiservices.sdk.download.AiDownloadProvider;
import com.motorola.aiservices.sdk.download.callback.AiDownloadCallback;
import com.motorola.aiservices.sdk.download.model.AiDownloadResponse;

/**
 * Download callback that only logs the response; the provider field is never read here.
 */
public final class ModelDownloadCallback implements AiDownloadCallback {
    public AiDownloadProvider _downloadProvider;

    @Override // com.motorola.aiservices.sdk.download.callback.AiDownloadCallback
    public final void onDownloadResponse(AiDownloadResponse response) {
        Intrinsics.checkNotNullParameter(response, "response");
        Logger2.debug("##AIService## DownloadModelDialog", "download response : " + response);
    }
}
