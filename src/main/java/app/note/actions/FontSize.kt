package app.note.actions

/**
 * The text sizes of the editor's style panel, in the order of its seek bar; NONE (last) is a
 * selection of mixed sizes. The id is what the editor page's setFontSize takes.
 */
enum class FontSize(val id: String) {
    SMALL("small"),
    MEDIUM("medium"),
    LARGE("large"),
    HUGE("huge"),
    /**
     * The empty id is never matched by fromId, so only a mix of sizes yields NONE.
     */
    NONE("");

    companion object {
        /** The size whose [id] the editor page reports; any other value is a mix of sizes (NONE). */
        @JvmStatic
        fun fromId(id: String?): FontSize = values().firstOrNull { it != NONE && it.id == id } ?: NONE
    }
}
