package com.motorola.aicore.sdk.summarization

/**
 * Kind of text to summarize; its name is sent to the service as the request's command.
 */
enum class SummarizationType {
    /**
     * The name is sent as the command, so renaming a constant changes the request.
     */
    NOTES
}
