/*
 * Exposes a cloud style-transfer service through calls that fail soft when no network client
 * exists. The constructor asks RetrofitProvider for a Retrofit instance. It builds the service and
 * a repository only if that instance is non-null. The repository pairs the service with a
 * RequestParser that shares the one Base64Utils. Every public method reads the same repository
 * field, so isCloudAvailable tells callers whether applyStyleTransfer and wakeUp will do anything.
 */
package com.motorola.aiservices.cloudsdk.styletransfer;

import android.content.Context;
import android.graphics.Bitmap;

import com.motorola.aiservices.cloudsdk.styletransfer.ai.Base64Utils;
import com.motorola.aiservices.cloudsdk.styletransfer.ai.RetrofitProvider;
import com.motorola.aiservices.cloudsdk.styletransfer.parser.RequestParser;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Retrofit;

import kotlin.coroutines.Continuation;

public final class StyleTransferCloudModel {
    private final StyleTransferService styleService;
    private final Base64Utils base64Utils;
    private final RequestParser parser;
    private final StyleTransferApiRepository apiRepository;

    public StyleTransferCloudModel(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Retrofit miletusInstance = new RetrofitProvider(context).getMiletusInstance();
        // Stays null when the provider returns no Retrofit instance.
        this.styleService = miletusInstance != null ? (StyleTransferService) miletusInstance.create(StyleTransferService.class) : null;
        Base64Utils base64Utils = new Base64Utils();
        this.base64Utils = base64Utils;
        RequestParser requestParser = new RequestParser(base64Utils);
        this.parser = requestParser;
        // Built only when the service exists. A null repository turns both forwarding methods into
        // no-ops that return null.
        this.apiRepository = this.styleService != null ? new StyleTransferApiRepository(this.styleService, requestParser) : null;
    }

    public final Object applyStyleTransfer(final Bitmap image, final Bitmap style, Continuation continuation) {
        StyleTransferApiRepository styleTransferApiRepository = this.apiRepository;
        if (styleTransferApiRepository != null) {
            // The caller's Continuation is passed through unchanged, so whatever the repository
            // returns reaches the caller directly.
            return styleTransferApiRepository.applyStyleTransfer(image, style, continuation);
        }
        // A null result here means no repository exists. Callers can check isCloudAvailable first
        // to tell this apart from a real response.
        return null;
    }

    public final boolean isCloudAvailable() {
        return this.apiRepository != null;
    }

    public final Object wakeUp(Continuation continuation) {
        StyleTransferApiRepository styleTransferApiRepository = this.apiRepository;
        if (styleTransferApiRepository != null) {
            return styleTransferApiRepository.wakeUp(continuation);
        }
        return null;
    }
}
