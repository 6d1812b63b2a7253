package app.aicore

import android.graphics.Bitmap
import android.graphics.Color
import com.motorola.aicore.sdk.imagegeneration.ImageGenerationModel
import com.motorola.aicore.standin.AiCoreHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BellaNixViewModelTest {

    @Test
    fun aSketchMadeIntoAnImageIsCountedInTheCreditsUsed() {
        AiCoreHost.install()
        val viewModel = BellaNixViewModel(ImageGenerationModel(RuntimeEnvironment.getApplication()))
        viewModel.setSketchBitmap(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) })
        viewModel.setPrompt("watercolor")

        viewModel.refreshConnection(rebindService = false)
        var waited = 0
        while (viewModel.resultAlias.value?.isSuccess != true && waited++ < 300) {
            AiCoreHost.idle()
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }

        val usage = viewModel.usageLiveData.value!!
        assertEquals(1, usage.currentUsage)
        assertEquals(10, usage.maxUsage)
    }
}
