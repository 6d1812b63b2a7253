/*
 * Exception subclass whose default message points callers to the method's other signatures.
 */
package com.motorola.aiservices.cloudsdk.styletransfer.ai

class MethodNotImplemented(
    message: String = "Method not implemented yet, try the other methods signatures"
) : Exception(message)
