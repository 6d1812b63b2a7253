package app.aicore

import com.motorola.aiservices.sdk.shaperecognition.callback.ShapeRecognitionCallback

/** Gives the callback that shape recognition answers: the view model itself. */
class ShapeListenerProvider(private val viewModel: AutoShapeViewModel) : () -> ShapeRecognitionCallback {
    override fun invoke(): ShapeRecognitionCallback = viewModel
}
