package com.motorola.aiservices.core.exception

/**
 * Exception thrown when model shapes are null and an inference is attempted.
 *
 * This usually indicates improper model initialization.
 */
class NullShapeException(message: String = "AIModel has null shape, did you set up the input shape?") :
    NullPointerException(message)
