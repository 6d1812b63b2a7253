package app.aicore

import com.motorola.aicore.sdk.imagegeneration.ImageGenerationModel
import com.motorola.aicore.sdk.summarization.SummarizationModel
import com.motorola.aiservices.sdk.imagecaption.ImageCaptionModel
import com.motorola.aiservices.sdk.livetranscription.LiveTranscriptionModel
import com.motorola.aiservices.sdk.offlineaudiotranscribe.OfflineAudioTranscribeModel
import com.motorola.aiservices.sdk.shaperecognition.ShapeRecognitionModel
import com.motorola.aiservices.sdk.textrecognition.TextRecognitionModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The ai part's Koin definitions: a summary client for each summary dialog's session, which the
 * dialog unbinds when it closes; the view models that the note screens and the drawing's touch
 * handler look up (shape recognition, live and offline transcription, the image options dialog's
 * caption), and the sketch-to-image one; the text recognition screen's view model, kept in the
 * screen's store.
 */
val aiModule = module {
    // Every lookup builds a new client and model, so a dialog that unbinds its own client on close
    // leaves other dialogs' clients alone.
    factory { AiCoreClient(SummarizationModel(androidApplication())) }
    factory { AutoShapeViewModel(ShapeRecognitionModel(androidApplication())) }
    factory { LiveTranscriptionViewModel(LiveTranscriptionModel(androidApplication())) }
    factory { OfflineTranscribeViewModel(OfflineAudioTranscribeModel(androidApplication())) }
    factory { ImageCaptionViewModel(ImageCaptionModel(androidApplication())) }
    factory { BellaNixViewModel(ImageGenerationModel(androidApplication())) }
    // viewModel rather than factory, so the screen's ViewModelStore keeps one instance across
    // configuration changes.
    viewModel { TextRecognitionViewModel(TextRecognitionModel(androidApplication())) }
}
