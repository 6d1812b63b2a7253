/*
 * Routes a value delivered by the service layer to a model callback. Each instance is fixed to one
 * route number and one result handler at construction. Three delivery paths exist: onValue passes
 * the value straight to the handler, accept uses the route to pick a static forwarder on one model
 * class, and onRemoteResponse hands a Bundle to the handler.
 */
package com.motorola.aiservices.sdk.shaperecognition;

import android.os.Bundle;

import com.motorola.aiservices.sdk.sketch.SketchModel;
import com.motorola.aiservices.sdk.styletransfer.StyleTransferModel;
import com.motorola.aiservices.sdk.styletransferalt.StyleTransferAltModel;
import com.motorola.aiservices.sdk.superresolution.SuperResolutionModel;
import com.motorola.aiservices.sdk.textrecognition.TextRecognitionModel;
import com.motorola.aiservices.sdk.wrinkleremoval.WrinkleRemovalModel;
import com.motorola.plugin.sdk.channel.IRemoteChannel;
import com.motorola.stylus.drive.SignInActivity;

import functions.ResultHandler;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.functions.Consumer;

import listeners.ValueListener;

/**
 * Dispatches a delivered value to the model callback selected by the route number.
 */
public final class ModelResultRouter implements ValueConsumer, IRemoteChannel.IOnRemoteResponse, ValueListener {

    /**
     * Chooses the branch in accept; onValue ignores it, and in onRemoteResponse every branch does
     * the same thing.
     */
    public final int route;

    public final ResultHandler handler;

    public ModelResultRouter(int route, ResultHandler handler) {
        this.route = route;
        this.handler = handler;
    }

    /**
     * Skips the route entirely and gives the raw value to the handler.
     */
    @Override
    public final void onValue(Object obj) {
        int marker = SignInActivity.initMarker;
        this.handler.invoke(obj);
    }

    @Override
    public final void accept(Object p0) {
        // Routes 0 to 11 each map to one forwarder, passed the handler and the value. Any other
        // number, such as 12, 13 or -1, falls to the default and goes to the wrinkle-removal bind
        // error forwarder.
        switch (this.route) {
            case 0:
                ShapeRecognitionModel.forwardBindServiceResult(this.handler, p0);
                return;
            case 1:
                SketchModel.forwardLoadModelResult(this.handler, p0);
                return;
            case 2:
                SketchModel.forwardLoadModelError(this.handler, p0);
                return;
            case 3:
                StyleTransferModel.forwardResultReport(this.handler, p0);
                return;
            case 4:
                StyleTransferModel.forwardResultReportError(this.handler, p0);
                return;
            case 5:
                StyleTransferAltModel.forwardResultReport(this.handler, p0);
                return;
            case 6:
                StyleTransferAltModel.forwardResultReportError(this.handler, p0);
                return;
            case 7:
                SuperResolutionModel.forwardBindServiceResult(this.handler, p0);
                return;
            case 8:
                SuperResolutionModel.forwardBindServiceError(this.handler, p0);
                return;
            case 9:
                TextRecognitionModel.forwardBindServiceResult(this.handler, p0);
                return;
            case 10:
                TextRecognitionModel.forwardBindServiceError(this.handler, p0);
                return;
            case 11:
                WrinkleRemovalModel.forwardBindServiceResult(this.handler, p0);
                return;
            default:
                WrinkleRemovalModel.forwardBindServiceError(this.handler, p0);
                return;
        }
    }

    @Override
    public final void onRemoteResponse(Bundle bundle) {
        // Cases 13 and 14 and the default are identical, so every route behaves the same: with a
        // null handler the response is dropped, otherwise the handler receives the bundle.
        switch (this.route) {
            case 13:
                if (this.handler != null) {
                    // The Kotlin intrinsic throws a NullPointerException for a null bundle, so the
                    // handler never sees null. The check runs only when a handler exists.
                    Intrinsics.checkNotNull(bundle);
                    this.handler.invoke(bundle);
                    return;
                }
                return;
            case 14:
                if (this.handler != null) {
                    Intrinsics.checkNotNull(bundle);
                    this.handler.invoke(bundle);
                    return;
                }
                return;
            default:
                if (this.handler != null) {
                    Intrinsics.checkNotNull(bundle);
                    this.handler.invoke(bundle);
                    return;
                }
                return;
        }
    }
}
