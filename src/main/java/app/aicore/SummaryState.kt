package app.aicore

/**
 * One answer of a summary request as AiCoreClient publishes it: the summary text (or the service's
 * message), whether it succeeded, the title it came with, and on failure the reason code
 * (2 text too short, 5 no internet, 3 other, 12 no connection).
 */
class SummaryState(
    val text: String?,
    val isSuccess: Boolean,
    val source: String? = null,
    val errorCode: Int = 0,
)
