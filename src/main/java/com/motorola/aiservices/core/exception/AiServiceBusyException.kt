package com.motorola.aiservices.core.exception

/**
 * Thrown when a client calls the AI Service and it's already processing another request.
 */
class AiServiceBusyException(message: String = "Requested AI use case is busy with other request") : RuntimeException(message)
