/*
 * Exception subclass whose default message reports that the model isn't loaded yet.
 */
package com.motorola.aicore.core.exception

class ModelNotLoadedException(
    message: String = "Model not loaded yet",
) : Exception(message)
