package app.aicore

/**
 * The app's AI features whose models are asked for their status and downloaded: the text
 * summary (the aicore service), image caption, live transcription and offline transcription
 * (the aiservices service).
 */
enum class AiUseCase {
    /**
     * The only aicore-service feature; the three after it come from aiservices.
     */
    USE_CASE_TEXT_SUMMARIZATION,
    USE_CASE_IMAGE_CAPTION,
    USE_CASE_LAT,
    USE_CASE_OFFLINE_TRANSCRIBE,
}
