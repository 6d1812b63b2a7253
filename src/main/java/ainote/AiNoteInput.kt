package ainote

/**
 * An AI note that another app sends to be saved: the picture's content uri, its description and
 * the note's title.
 */
data class AiNoteInput(val uri: String, val desc: String?, val title: String?)
