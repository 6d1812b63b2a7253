/*
 * Unchecked exception with a default message for failures while resetting a model.
 */
package com.motorola.aicore.core.exception

class AiResetException(
    message: String = "Something went wrong while resetting the AI model",
) : RuntimeException(message)
