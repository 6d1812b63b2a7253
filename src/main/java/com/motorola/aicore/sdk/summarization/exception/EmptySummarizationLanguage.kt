/*
 * Exception with a default message, raised when the summarization language value is empty.
 */
package com.motorola.aicore.sdk.summarization.exception

class EmptySummarizationLanguage(message: String = "The summarization language value is empty.") : Exception(message)
