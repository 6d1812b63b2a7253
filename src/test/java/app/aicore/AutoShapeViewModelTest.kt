package app.aicore

import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionLine
import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionParams
import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionPoint
import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionType
import com.motorola.aiservices.standin.AiServicesHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AutoShapeViewModelTest {

    @Test
    fun aStrokeComesBackAsTheRecognizedShape() {
        AiServicesHost.install()
        val viewModel = GlobalContext.get().get<AutoShapeViewModel>()
        viewModel.shapeModel.bindToService(viewModel, true, null)
        AiServicesHost.idle()

        val stroke = listOf(0f to 0f, 50f to 1f, 100f to 0f, 99f to 50f, 100f to 100f, 50f to 99f, 0f to 100f, 1f to 50f, 0f to 1f)
            .map { ShapeRecognitionPoint(it.first, it.second) }
        viewModel.shapeModel.applyShapeRecognition(ShapeRecognitionParams(arrayListOf(ShapeRecognitionLine(ArrayList(stroke))), 200, 200))
        AiServicesHost.idle()

        assertEquals(ShapeRecognitionType.CONVEX_QUADRILATERAL, viewModel.shapeLiveData.value!!.type)
    }
}
