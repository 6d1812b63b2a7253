package app.aicore;

import kotlin.jvm.internal.Intrinsics;
import app.settings.Logger2;
import com.motorola.aiservices.sdk.download.AiDownloadProvider;
import com.motorola.aiservices.sdk.download.callback.AiDownloadCallback;
import com.motorola.aiservices.sdk.download.model.AiDownloadResponse;

/**
 * Download callback that only logs the response, from either service: aiservices' models, or
 * aicore's summary model. The provider field is never read here.
 */
public final class ModelDownloadCallback implements AiDownloadCallback, com.motorola.aicore.sdk.download.callback.AiDownloadCallback {
    public AiDownloadProvider downloadProvider;

    @Override // com.motorola.aiservices.sdk.download.callback.AiDownloadCallback
    public final void onDownloadResponse(AiDownloadResponse response) {
        Intrinsics.checkNotNullParameter(response, "response");
        Logger2.debug("##AIService## DownloadModelDialog", "download response : " + response);
    }

    @Override // com.motorola.aicore.sdk.download.callback.AiDownloadCallback
    public final void onDownloadResponse(com.motorola.aicore.sdk.download.model.AiDownloadResponse response) {
        Intrinsics.checkNotNullParameter(response, "response");
        Logger2.debug("##AIService## DownloadModelDialog", "download response : " + response);
    }
}
