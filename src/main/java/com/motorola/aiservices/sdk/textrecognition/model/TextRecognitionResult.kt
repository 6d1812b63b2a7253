/*
 * Carries recognized text and its text blocks; either may be null.
 */
package com.motorola.aiservices.sdk.textrecognition.model

import com.motorola.aiservices.controller.mltextrecog.model.text.MlTextBlock

data class TextRecognitionResult(
    val text: String?,
    val textBlocks: List<MlTextBlock>?
)
