package app.touch

import app.stream.DoodlePoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PenPredictorTest {
    @Test
    fun theTouchStreamFeedsMovedPointsToThePredictionAndPredictsAhead() {
        val predictor = PenPredictor()
        for (i in 0 until 30) {
            val point = DoodlePoint.obtain().apply { x = 100f + 10 * i; y = 50f + 5 * i; time = 1000L + 8 * i; pressure = 0.5f }
            predictor.onTouchPoint(point)
            // The same position again is not fed a second time.
            predictor.onTouchPoint(point)
        }
        val estimated = predictor.prediction.estimatedPoint
        assertTrue(estimated.x > 390f)
        assertEquals(50f + (estimated.x - 100f) / 2, estimated.y, 0.01f)
    }
}
