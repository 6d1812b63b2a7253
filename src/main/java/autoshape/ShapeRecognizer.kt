package autoshape

import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionResult

/** Takes the result of a shape recognition for the stroke that asked for it. */
interface ShapeRecognizer {
    fun onShapeRecognized(result: ShapeRecognitionResult)
}
