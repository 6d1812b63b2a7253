/*
 * Exception subclass whose default message says the model has not loaded yet.
 */
package com.motorola.aiservices.cloudsdk.styletransfer.ai

class ModelNotLoadedException(message: String = "Model not loaded yet") : Exception(message)
