package com.motorola.aiservices.controller.shaperecognition.model

/**
 * Shape recognition result.
 *
 * @property type Classified type of shape.
 * @property lines Lines of the recognized shape.
 */
data class ShapeRecognitionResult(
    val type: ShapeRecognitionType,
    val lines: ArrayList<ShapeRecognitionLine>
)
