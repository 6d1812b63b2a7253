package com.motorola.aiservices.cloudsdk.styletransfer.ai

/**
 * Subclasses NullPointerException; its default message asks whether the input shape was set.
 */
class NullShapeException(
    message: String = "AIModel has null shape, did you set up the input shape?"
) : NullPointerException(message)
