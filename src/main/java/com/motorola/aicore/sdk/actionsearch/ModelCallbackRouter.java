/*
 * Dispatches an accepted value to one of many static callback helpers on the SDK's model and
 * broker classes, chosen by an integer route fixed at construction. Each accept call passes the
 * stored Function1 and the value unchanged to the selected helper, then returns. Routes 0 through
 * 28 each name one helper, and every other value goes to RewriteTextModel.invokeBindError.
 */
package com.motorola.aicore.sdk.actionsearch;

import com.motorola.aicore.sdk.aijobscheduler.AiJobSchedulerBroker;
import com.motorola.aicore.sdk.chatbot.ChatbotModel;
import com.motorola.aicore.sdk.core.safety.SafeMessengerCallKt;
import com.motorola.aicore.sdk.download.AiDownloadProvider;
import com.motorola.aicore.sdk.facesearch.FaceSearchModel;
import com.motorola.aicore.sdk.globalsearch.GlobalSearchBroker;
import com.motorola.aicore.sdk.imagecaption.ImageCaptionModel;
import com.motorola.aicore.sdk.imagegeneration.ImageGenerationModel;
import com.motorola.aicore.sdk.informationextraction.InformationExtractionModel;
import com.motorola.aicore.sdk.nlimagesearch.NLImageSearchModel;
import com.motorola.aicore.sdk.objectdetection.ObjectDetectionModel;
import com.motorola.aicore.sdk.pkb.PersonalKnowledgeBase;
import com.motorola.aicore.sdk.propertygraphindex.PropertyGraphIndexModel;
import com.motorola.aicore.sdk.rewritetext.RewriteTextModel;

import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Forwards an accepted value to the SDK callback handler selected by the route.
 */
/** @suppress */
public final class ModelCallbackRouter implements a_2 {
    /**
     * Selects the helper in accept; it is public and final, so one instance always forwards to the
     * same helper.
     */
    public final int route;
    /**
     * The function handed to the helper together with each accepted value; this class never
     * invokes it directly.
     */
    public final Function1 scope;
    public ModelCallbackRouter(int route, Function1 scope) {
        this.route = route;
        this.scope = scope;
    }

    @Override
    public final void accept(Object obj) {
        int p1 = this.route;
        Function1 p0 = this.scope;
        // Most classes take two routes in a row, but the order differs. 0 is ActionKBModel's error
        // helper and 1 its result helper, while 2 is ActionSearchModel's result helper and 3 its
        // error helper, so match a route by the helper name, not by its position in the pair.
        switch (p1) {
            case 0:
                ActionKBModel.invokeBindError(p0, obj);
                return;
            case 1:
                ActionKBModel.invokeBindResult(p0, obj);
                return;
            case 2:
                ActionSearchModel.invokeBindResult(p0, obj);
                return;
            case 3:
                ActionSearchModel.invokeBindError(p0, obj);
                return;
            case 4:
                AiJobSchedulerBroker.invokeWithSecond(p0, obj);
                return;
            case 5:
                AiJobSchedulerBroker.invokeWithFirst(p0, obj);
                return;
            case 6:
                ChatbotModel.dispatchBindResult(p0, obj);
                return;
            case 7:
                ChatbotModel.dispatchBindError(p0, obj);
                return;
            case 8:
                // Routes 8 and 9 go to SafeMessengerCallKt rather than a model class, while 10 and
                // 11 are the only routes for their classes.
                SafeMessengerCallKt.relayResult(p0, obj);
                return;
            case 9:
                SafeMessengerCallKt.relayError(p0, obj);
                return;
            case 10:
                AiDownloadProvider.invokeCallback(p0, obj);
                return;
            case 11:
                FaceSearchModel.invokeFunction(p0, obj);
                return;
            case 12:
                GlobalSearchBroker.invokeBindResultAlt(p0, obj);
                return;
            case 13:
                GlobalSearchBroker.invokeBindResult(p0, obj);
                return;
            case 14:
                ImageCaptionModel.invokeBindResult(p0, obj);
                return;
            case 15:
                ImageCaptionModel.invokeBindError(p0, obj);
                return;
            case 16:
                ImageGenerationModel.forwardBindResult0(p0, obj);
                return;
            case 17:
                ImageGenerationModel.forwardBindResult1(p0, obj);
                return;
            case 18:
                InformationExtractionModel.invokeBindResult(p0, obj);
                return;
            case 19:
                InformationExtractionModel.invokeBindError(p0, obj);
                return;
            case 20:
                NLImageSearchModel.invokeBindHandler0(p0, obj);
                return;
            case 21:
                NLImageSearchModel.invokeBindHandler1(p0, obj);
                return;
            case 22:
                ObjectDetectionModel.forwardBindError(p0, obj);
                return;
            case 23:
                ObjectDetectionModel.forwardBindResult(p0, obj);
                return;
            case 24:
                PersonalKnowledgeBase.invokeBindResult(p0, obj);
                return;
            case 25:
                PersonalKnowledgeBase.invokeBindError(p0, obj);
                return;
            case 26:
                PropertyGraphIndexModel.invokeBindCallback(p0, obj);
                return;
            case 27:
                PropertyGraphIndexModel.invokeBindErrorCallback(p0, obj);
                return;
            case 28:
                RewriteTextModel.invokeBindResult(p0, obj);
                return;
            // Any route not listed above, such as 29 or -1, lands here. A new route needs its own
            // case before this default, or it reaches RewriteTextModel.invokeBindError.
            default:
                RewriteTextModel.invokeBindError(p0, obj);
                return;
        }
    }
}
