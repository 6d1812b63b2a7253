package app.aicore

import com.motorola.aicore.sdk.summarization.SummarizationModel
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/**
 * The ai part's Koin definitions: the summary client that the summary dialog shares with the
 * note screens.
 */
val aiModule = module {
    single { AiCoreClient(SummarizationModel(androidApplication())) }
}
