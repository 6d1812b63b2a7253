package app.note.actions

/**
 * The picture dialog's delete action in a merged note's text layer (ImageOptionsDialog, kinds 1
 * and 2): the picture [imagePath] leaves the editor.
 */
class TextInsertAction(
    private val part: AudioRecordingPart,
    private val imagePath: String,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : () -> Unit {
    override fun invoke() {
        // kind is not kept, so both dialog kinds delete in the same way.
        part.editComposer.deleteImage(imagePath)
    }
}
