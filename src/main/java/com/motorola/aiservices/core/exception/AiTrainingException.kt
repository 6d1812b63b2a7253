package com.motorola.aiservices.core.exception

/**
 * Thrown if the model had an internal issue while trying to train it
 */
class AiTrainingException(message: String = "Something went wrong while training the AI model") :
    RuntimeException(message)
