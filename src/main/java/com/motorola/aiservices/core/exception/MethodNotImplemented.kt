package com.motorola.aiservices.core.exception

/**
 * Exception thrown when a method signature is not implemented yet
 */
class MethodNotImplemented(message: String = "Method not implemented yet, try  the other methods signatures") :
    Exception(message)
