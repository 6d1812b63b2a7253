/*
 * Exception subclass whose default message points callers to other method signatures.
 */
package com.motorola.aicore.core.exception

class MethodNotImplemented(
    message: String = "Method not implemented yet, try  the other methods signatures",
) : Exception(message)
