/*
 * Exception subclass whose default message says the method doesn't fit the runtime.
 */
package com.motorola.aicore.core.exception

class InvalidMethod(
    message: String = "This method is not valid for this type of runtime",
) : Exception(message)
