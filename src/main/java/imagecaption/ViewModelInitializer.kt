package imagecaption

import app.aicore.ImageCaptionViewModel
import org.koin.core.context.GlobalContext

/** The image options dialog's lazy view model: the caption view model from Koin. */
object ViewModelInitializer : () -> ImageCaptionViewModel {
    /**
     * Resolved from Koin's global container on each call, so Koin must already be started.
     */
    override fun invoke(): ImageCaptionViewModel = GlobalContext.get().get()
}
