package com.motorola.aiservices.controller.shaperecognition.model

/**
 * Parameters holder class to be used in shape recognition queries.
 *
 * @property lines  List of lines defining the shape.
 * @property width  Width of the virtual paper in which the shape is represented.
 * @property height Height of the virtual paper in which the shape is represented.
 */
data class ShapeRecognitionParams(
    val lines: ArrayList<ShapeRecognitionLine>,
    val width: Int,
    val height: Int
)
