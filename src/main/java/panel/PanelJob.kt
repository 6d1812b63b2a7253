package panel

import com.bumptech.glide.Glide
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Once the live message is saved, shows the GIF in the panel's preview (on the main thread). */
class PanelJob(private val panel: LiveMessagePanel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Expects the GIF written by play(true) to be on disk already.
        Glide.with(panel.context).load(panel.gifFile).into(panel.preview)
    }
}
