package com.motorola.aiservices.core.exception

/**
 * Thrown when a client calls to do something in the AI Service that is not available
 */
class AiServiceNotAvailableException(message: String = "Requested AI use case is not available on this device") : RuntimeException(message)
