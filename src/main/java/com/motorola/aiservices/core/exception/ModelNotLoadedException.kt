package com.motorola.aiservices.core.exception

/**
 * If the AI model wasn't loaded, this exception will be thrown if we run it
 */
class ModelNotLoadedException(message: String = "Model not loaded yet") : Exception(message)
