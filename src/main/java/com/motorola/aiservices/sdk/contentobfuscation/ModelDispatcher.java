/*
 * Routes each incoming value to a per-feature static helper chosen by an integer id. The id and
 * the Function1 target are set once in the constructor and then only read; accept passes the
 * target and the value together to the chosen helper. Ids 0 to 28 each name one helper, and every
 * other id, negative ones included, goes to the language identifier helper.
 */
package com.motorola.aiservices.sdk.contentobfuscation;

import com.motorola.aiservices.sdk.contextengine.api.ContextEngine;
import com.motorola.aiservices.sdk.download.AiDownloadProvider;
import com.motorola.aiservices.sdk.drawing.DrawingModel;
import com.motorola.aiservices.sdk.eyeglassdetection.EyeglassDetectionModel;
import com.motorola.aiservices.sdk.facedetection.FaceDetectionModel;
import com.motorola.aiservices.sdk.fakevoicedetection.FakeVoiceDetectionModel;
import com.motorola.aiservices.sdk.fashionstyletransfer.FashionStyleTransferModel;
import com.motorola.aiservices.sdk.handwritingmath.HandwritingMathModel;
import com.motorola.aiservices.sdk.har.HARModel;
import com.motorola.aiservices.sdk.har.HarTransition;
import com.motorola.aiservices.sdk.icongenerator.IconGeneratorModel;
import com.motorola.aiservices.sdk.imagecaption.ImageCaptionModel;
import com.motorola.aiservices.sdk.imagequality.ImageQualityModel;
import com.motorola.aiservices.sdk.keyextraction.KeyExtractionModel;
import com.motorola.aiservices.sdk.languageidentifier.LanguageIdentifierModel;

import functions.Function1;

// Shared consumer whose caseId selects which model callback receives the value.
public final class ModelDispatcher implements consumers.ValueConsumer {
    /**
     * Fixed selector: ids 0 to 28 pick a named helper and any other value takes the default
     * branch, so adding a helper needs a fresh id and a new case placed before default, or that id
     * will reach the language identifier helper.
     */
    public final int caseId;
    /**
     * Function handed to the chosen helper along with each value; the dispatcher itself never
     * invokes it.
     */
    public final Function1 target;

    public ModelDispatcher(int caseId, Function1 target) {
        this.caseId = caseId;
        this.target = target;
    }

    /**
     * Copies both fields into locals, then returns after exactly one helper call; no case falls
     * through, so each value reaches one model.
     */
    @Override
    public final void accept(Object obj) {
        int id = this.caseId;
        Function1 function1 = this.target;
        switch (id) {
            case 0:
                ContentObfuscationModel.invokeCallbackLambda0(function1, obj);
                return;
            case 1:
                ContentObfuscationModel.invokeCallbackLambda1(function1, obj);
                return;
            case 2:
                ContextEngine.invokeBindStateHandler(function1, obj);
                return;
            case 3:
                ContextEngine.invokeBindErrorHandler(function1, obj);
                return;
            case 4:
                // Id 4 has no partner; AiDownloadProvider has a single helper here.
                AiDownloadProvider.invokeDownloadModelCallback(function1, obj);
                return;
            case 5:
                DrawingModel.invokeBindLambda0(function1, obj);
                return;
            case 6:
                DrawingModel.invokeBindLambda1(function1, obj);
                return;
            case 7:
                EyeglassDetectionModel.forwardBindState(function1, obj);
                return;
            case 8:
                EyeglassDetectionModel.forwardBindError(function1, obj);
                return;
            case 9:
                FaceDetectionModel.bindStateUpdate(function1, obj);
                return;
            case 10:
                FaceDetectionModel.bindErrorUpdate(function1, obj);
                return;
            case 11:
                FakeVoiceDetectionModel.dispatchBindEvent(function1, obj);
                return;
            case 12:
                FakeVoiceDetectionModel.dispatchBindResult(function1, obj);
                return;
            case 13:
                FashionStyleTransferModel.forwardBindResult(function1, obj);
                return;
            case 14:
                FashionStyleTransferModel.forwardBindError(function1, obj);
                return;
            case 15:
                HandwritingMathModel.invokeStateCallback(function1, obj);
                return;
            case 16:
                HandwritingMathModel.invokeErrorCallback(function1, obj);
                return;
            case 17:
                HARModel.invokeBindErrorListener(function1, obj);
                return;
            case 18:
                HARModel.invokeBindStateListener(function1, obj);
                return;
            case 19:
                // HarTransition shares the har package with HARModel but uses its own ids, 19 and
                // 20.
                HarTransition.invokeRegisterStateListener(function1, obj);
                return;
            case 20:
                HarTransition.invokeRegisterErrorListener(function1, obj);
                return;
            case 21:
                IconGeneratorModel.invokeBindLambda0(function1, obj);
                return;
            case 22:
                IconGeneratorModel.invokeBindLambda1(function1, obj);
                return;
            case 23:
                ImageCaptionModel.acceptBindResult(function1, obj);
                return;
            case 24:
                ImageCaptionModel.acceptBindError(function1, obj);
                return;
            case 25:
                ImageQualityModel.invokeBindStateCallback(function1, obj);
                return;
            case 26:
                ImageQualityModel.invokeBindErrorCallback(function1, obj);
                return;
            case 27:
                KeyExtractionModel.forwardToConsumer(function1, obj);
                return;
            case 28:
                KeyExtractionModel.forwardToHandler(function1, obj);
                return;
            // Catch-all: any id outside 0 to 28, not only 29, calls
            // LanguageIdentifierModel.acceptBindError, so an unexpected id is not rejected but
            // reaches this helper.
            default:
                LanguageIdentifierModel.acceptBindError(function1, obj);
                return;
        }
    }
}
