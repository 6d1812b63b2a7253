package com.motorola.aiservices.core.exception

/**
 * Thrown if the model had an internal issue and failed to reset
 */
class AiResetException(message: String = "Something went wrong while resetting the AI model") :
    RuntimeException(message)
