/*
 * Signals an invalid type; it extends Exception, unlike the RuntimeException-based AI service
 * errors.
 */
package com.motorola.aiservices.core.exception

class InvalidTypeException(message: String = "Invalid Type") : Exception(message)
