/*
 * Exception subclass signalling an invalid type, with a generic default message.
 */
package com.motorola.aicore.core.exception

class InvalidTypeException(
    message: String = "Invalid Type",
) : Exception(message)
