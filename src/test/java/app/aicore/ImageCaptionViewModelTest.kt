package app.aicore

import android.graphics.Bitmap
import android.graphics.Color
import com.motorola.aiservices.sdk.imagecaption.ImageCaptionModel
import com.motorola.aiservices.standin.AiServicesHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImageCaptionViewModelTest {

    @Test
    fun aPictureWaitingForTheServiceIsCaptionedOnceConnected() {
        AiServicesHost.install()
        val model = ImageCaptionModel(RuntimeEnvironment.getApplication())
        val viewModel = ImageCaptionViewModel(model)
        viewModel.bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }

        model.bindToService(viewModel)
        AiServicesHost.idle()

        val caption = viewModel.data.value as ImageCaptionData
        assertEquals("A mostly blue landscape picture", caption.result)
        assertEquals(true, caption.isSuccess)
    }
}
