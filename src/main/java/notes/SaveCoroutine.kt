package notes

import app.ai.helper.AiUtils
import com.motorola.stylus.saveainote.service.SaveAiNoteService

/**
 * Makes the helper that SaveAiNoteService saves its notes with, the first time the service needs
 * it. The two unnamed arguments and the mask are the decompiled call's default-argument form;
 * they carry nothing.
 */
class SaveCoroutine(
    @JvmField val service: SaveAiNoteService,
    unused: Any?,
    unusedToo: Any?,
    mask: Int,
) : () -> AiUtils {
    override fun invoke(): AiUtils = AiUtils.getInstance()
}
