/*
 * Subclasses NullPointerException with a default message reporting a null result.
 */
package com.motorola.aiservices.cloudsdk.styletransfer.ai

class NullResult(message: String = "null result returned") : NullPointerException(message)
