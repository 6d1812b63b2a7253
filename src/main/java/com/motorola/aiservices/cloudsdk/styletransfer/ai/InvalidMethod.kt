/*
 * Exception subclass whose default message reports a method invalid for this runtime.
 */
package com.motorola.aiservices.cloudsdk.styletransfer.ai

class InvalidMethod(message: String = "This method is not valid for this type of runtime") :
    Exception(message)
