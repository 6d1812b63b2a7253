/*
 * Callback for cropping requests; a success delivers a list of AiCroppingResult objects together
 * with a map from Integer keys to Bitmaps, while failures and bind state come through separate
 * methods.
 */
package com.motorola.aiservices.sdk.aicropping.callback;

import android.graphics.Bitmap;

import com.motorola.aiservices.controller.aicropping.model.AiCroppingResult;
import com.motorola.aiservices.sdk.connection.AIConnectionState;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;

import java.util.ArrayList;
import java.util.Map;

public interface AiCroppingCallback {
    void onAiCroppingError(ErrorInfo errorInfo);

    void onAiCroppingResult(ArrayList<AiCroppingResult> results, Map<Integer, Bitmap> bitmaps);

    void onBindResult(AIConnectionState state);
}
