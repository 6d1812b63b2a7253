/*
 * Subclasses NullPointerException, so catch blocks for NPE also catch a null model output.
 */
package com.motorola.aiservices.cloudsdk.styletransfer.ai

class NullModelResultException(
    message: String = "AIModel returned a null output"
) : NullPointerException(message)
