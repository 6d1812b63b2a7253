package com.motorola.aiservices.core.exception

/**
 * Exception thrown when a selected runtime is not supported by the AI backend.
 */
class UnsupportedRunTime(message: String = "This runtime is not supported by this backend") : Exception(message)
