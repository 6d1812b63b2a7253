package com.motorola.aiservices.core.exception

/**
 * Exception thrown when a method call is invalid for the provided ai engine type
 */
class InvalidMethod(message: String = "This method is not valid for this type of runtime") : Exception(message)
