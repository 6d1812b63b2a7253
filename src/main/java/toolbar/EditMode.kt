package toolbar

/** What the pen does in a note that takes both: draw strokes or write text. */
enum class EditMode {
    /**
     * Pen input becomes strokes; in WRITE it becomes text.
     */
    DRAW,
    WRITE,
}
