/*
 * NullPointerException subclass whose default message reports a null model output.
 */
package com.motorola.aicore.core.exception

class NullModelResultException(
    message: String = "AIModel returned a null output",
) : NullPointerException(message)
