package app.aicore

import com.motorola.aicore.sdk.summarization.SummarizationModel
import com.motorola.aiservices.sdk.livetranscription.LiveTranscriptionModel
import com.motorola.aiservices.sdk.shaperecognition.ShapeRecognitionModel
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/**
 * The ai part's Koin definitions: the summary client that the summary dialog shares with the
 * note screens, and the shape recognition and live transcription view models.
 */
val aiModule = module {
    single { AiCoreClient(SummarizationModel(androidApplication())) }
    single { AutoShapeViewModel(ShapeRecognitionModel(androidApplication())) }
    single { LiveTranscriptionViewModel(LiveTranscriptionModel(androidApplication())) }
}
