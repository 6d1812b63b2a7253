package com.motorola.aiservices.core.exception

/**
 * Exception thrown when AI results are null.
 */
class NullModelResultException(message: String = "AIModel returned a null output") : NullPointerException(message)
