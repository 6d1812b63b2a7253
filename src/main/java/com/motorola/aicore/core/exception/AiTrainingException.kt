/*
 * Unchecked exception with a default message for failures during model training.
 */
package com.motorola.aicore.core.exception

class AiTrainingException(
    message: String = "Something went wrong while training the AI model",
) : RuntimeException(message)
