package translator

/** A recording's transcription task as the audio extra ends it (recycle: the task is canceled). */
enum class CacheStatus { CANCELED }
