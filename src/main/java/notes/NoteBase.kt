package notes

/**
 * What every note tells about its content.
 */
interface NoteBase {
    /**
     * Each note type decides what counts as empty.
     */
    val isEmpty: Boolean
}
