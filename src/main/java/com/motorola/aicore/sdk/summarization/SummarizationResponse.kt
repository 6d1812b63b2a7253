package com.motorola.aicore.sdk.summarization

import com.motorola.aicore.sdk.model.UseCaseResponseImpl

/**
 * Represents the response fields of the summarization use case. A COMPLETE result carries a JSON
 * object with "summary" and "title" as its first text entry.
 */
object SummarizationResponse : UseCaseResponseImpl() {
    /**
     * Adds a reason that only summarization reports to the shared failure keys; a FAILED
     * summarization result may carry it.
     */
    object Failure : UseCaseResponseImpl.Failure() {
        /** The text is too short to summarize. */
        val INPUT_TEXT_SMALL = "input_text_small"
    }
}
