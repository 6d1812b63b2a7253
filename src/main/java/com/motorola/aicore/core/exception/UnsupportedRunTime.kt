/*
 * Exception subclass whose default message reports a runtime the backend doesn't support.
 */
package com.motorola.aicore.core.exception

class UnsupportedRunTime(
    message: String = "This runtime is not supported by this backend",
) : Exception(message)
