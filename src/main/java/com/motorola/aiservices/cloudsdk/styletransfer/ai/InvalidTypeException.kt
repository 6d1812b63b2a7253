/*
 * Plain Exception subclass whose message defaults to "Invalid Type" when none is given.
 */
package com.motorola.aiservices.cloudsdk.styletransfer.ai

class InvalidTypeException(message: String = "Invalid Type") :
    Exception(message)
