/*
 * NullPointerException subclass whose default message hints that the input shape was never set.
 */
package com.motorola.aicore.core.exception

class NullShapeException(
    message: String = "AIModel has null shape, did you set up the input shape?",
) : NullPointerException(message)
