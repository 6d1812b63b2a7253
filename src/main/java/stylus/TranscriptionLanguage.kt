package stylus

/**
 * The languages of transcription and of the AI features, with their language codes.
 */
enum class TranscriptionLanguage(@JvmField val code: String) {
    /**
     * Each code is a two-letter ISO 639-1 language code.
     */
    ENGLISH("en"),
    PORTUGUESE("pt"),
    SPANISH("es"),
}
