/*
 * Stand-in for the AI core service app (package com.motorola.aicore), which can't be had: a bound
 * service that speaks the aicore SDK's Messenger protocol (InputData in, OutputData out) for the
 * use cases the app calls.
 */
package com.motorola.aicore.standin

import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.util.Size
import com.motorola.aicore.apibridge.dataV1.BlobData
import com.motorola.aicore.apibridge.dataV1.DataContainer
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.imagegeneration.ImageGenerationResponse
import com.motorola.aicore.sdk.model.UseCase
import com.motorola.aicore.sdk.model.UseCaseResponse
import com.motorola.aicore.sdk.summarization.SummarizationResponse
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.time.LocalDate

/**
 * Each bind action names a use case (see [UseCase.getIntent]) and gets its own Messenger. A use
 * case whose model the stand-in can't run answers every request as unavailable.
 */
class AiCoreStandInService : Service() {
    /** Images made so far; the stand-in grants [IMAGE_QUOTA] a month, renewed on the 1st. */
    private var imagesMade = 0

    override fun onBind(intent: Intent): IBinder? {
        val useCase = UseCase.values().find { it.intent == intent.action } ?: return null
        return Messenger(UseCaseHandler(useCase)).binder
    }

    private inner class UseCaseHandler(private val useCase: UseCase) : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            val replyTo = msg.replyTo ?: return
            msg.data.classLoader = InputData::class.java.classLoader
            val input = msg.data.getParcelable(KEY_INPUT, InputData::class.java)
            val output = when {
                useCase !in AiCoreStandInProvider.SERVED || input == null -> null
                useCase == UseCase.SUMMARIZATION && input.command in SUMMARY_COMMANDS -> summarize(input)
                useCase == UseCase.IMAGE_GENERATION && input.command == "IMAGE_TO_IMAGE" -> imageFromSketch(input)
                useCase == UseCase.IMAGE_GENERATION && input.command == "GET_USECASE_USAGE" ->
                    OutputData(input.jobId, ImageGenerationResponse.INSTANCE.USAGE_COMPLETE, DataContainer(listOf(usage())))
                else -> OutputData(input.jobId, UseCaseResponse.FAILED, DataContainer(listOf(UseCaseResponse.Failure.INPUT, "Unknown command ${input.command}.")))
            }
            replyTo.send(
                if (output == null) Message.obtain(null, MSG_UNAVAILABLE)
                else Message.obtain(null, MSG_SUCCESS).apply { data = Bundle().apply { putParcelable(KEY_OUTPUT, output) } }
            )
        }

        private fun summarize(input: InputData): OutputData {
            val request = JSONObject(input.data?.text?.firstOrNull() ?: "{}")
            // A picture's caption is summarized together with the text it goes with.
            val text = listOf(request.optString("text"), request.optString("image_caption")).filter { it.isNotBlank() }
                .joinToString("\n")
            val summary = Summarizer.summarize(text) ?: return OutputData(
                input.jobId, SummarizationResponse.FAILED,
                DataContainer(listOf(SummarizationResponse.Failure.INPUT_TEXT_SMALL, "The text is too short to summarize."))
            )
            val result = JSONObject().put("title", summary.title).put("summary", summary.summary)
            return OutputData(input.jobId, SummarizationResponse.COMPLETE, DataContainer(listOf(result.toString())))
        }

        /** The sketch drawn on white at the requested size, once per requested output. */
        private fun imageFromSketch(input: InputData): OutputData {
            val response = ImageGenerationResponse.INSTANCE
            val request = JSONObject(input.data?.text?.firstOrNull() ?: "{}")
            val count = request.optInt("outputNumber", 1)
            if (imagesMade + count > IMAGE_QUOTA) {
                return OutputData(input.jobId, response.FAILED, DataContainer(listOf(ImageGenerationResponse.Failure.INSTANCE.LIMIT, usage())))
            }
            val sketch = input.data?.binary?.firstOrNull()?.data?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                ?: input.data?.uri?.firstOrNull()?.let { uri -> contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }
                ?: return OutputData(input.jobId, response.FAILED, DataContainer(listOf(ImageGenerationResponse.Failure.INSTANCE.INPUT, "The sketch can't be read.")))
            val size = Size.parseSize(request.optString("size", "${sketch.width}x${sketch.height}"))
            val image = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
            Canvas(image).apply {
                drawColor(Color.WHITE)
                drawBitmap(sketch, null, Rect(0, 0, size.width, size.height), null)
            }
            val png = ByteArrayOutputStream().also { image.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
            imagesMade += count
            return OutputData(
                input.jobId, response.COMPLETE,
                DataContainer(listOf(usage()), List(count) { BlobData("image/png", png) })
            )
        }

        private fun usage(): String = JSONObject()
            .put("usage", JSONObject().put("current", imagesMade).put("renewDate", LocalDate.now().withDayOfMonth(1).plusMonths(1).toString()))
            .put("quota", JSONObject().put("max", IMAGE_QUOTA))
            .toString()
    }

    private companion object {
        const val MSG_SUCCESS = 1
        const val MSG_UNAVAILABLE = -3
        const val KEY_INPUT = "input_data"
        const val KEY_OUTPUT = "output_data"
        const val IMAGE_QUOTA = 10
        val SUMMARY_COMMANDS = setOf("NOTES", "USER_TEXT_PLUS_IMAGE_CAPTION")
    }
}
