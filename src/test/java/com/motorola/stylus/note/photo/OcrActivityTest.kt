package com.motorola.stylus.note.photo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.motorola.aiservices.standin.AiServicesHost
import com.motorola.stylus.R
import java.io.File
import java.io.FileOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OcrActivityTest {
    @Test
    fun withTheRecognitionModelNotReadyClosingGivesNoTextBack() {
        AiServicesHost.install()
        val context = RuntimeEnvironment.getApplication()
        val picture = File(context.cacheDir, "page.png")
        FileOutputStream(picture).use {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val intent = Intent(context, OcrActivity::class.java).setData(Uri.fromFile(picture))
        val activity = Robolectric.buildActivity(OcrActivity::class.java, intent).setup().get()
        AiServicesHost.idle()

        // The stand-in has no text recognition model, so nothing is recognized.
        activity.findViewById<android.view.View>(R.id.ocr_close).performClick()

        val result = shadowOf(activity)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, result.resultCode)
        assertEquals(context.getString(R.string.ocr_no_result), result.resultIntent.getStringExtra("OCR_RESULT"))
    }
}
