/*
 * Exception subclass whose default message says the backend does not support this runtime.
 */
package com.motorola.aiservices.cloudsdk.styletransfer.ai

class UnsupportedRunTime(message: String = "This runtime is not supported by this backend") :
    Exception(message)
