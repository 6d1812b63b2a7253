/*
 * Tests pen point prediction on two paths: feeding PenPredictor directly, and driving the drawing
 * editor with stylus events. Both use straight, evenly timed strokes, so the predicted point can
 * be checked against the stroke's line or its last x.
 */
package app.touch

import app.stylus.stylusOnPage
import android.view.MotionEvent
import app.stream.DoodlePoint
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.R
import com.motorola.stylus.views.GalnoliaDoodleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PenPredictorTest {
    @Test
    fun theTouchStreamFeedsMovedPointsToThePredictionAndPredictsAhead() {
        val predictor = PenPredictor()
        for (i in 0 until 30) {
            // Each step moves x by 10 and y by 5, so every point lies on y = 50 + (x − 100) / 2.
            // Point 29 sits at x = 390, which the estimate must pass while staying on that line.
            val point = DoodlePoint.obtain().apply { x = 100f + 10 * i; y = 50f + 5 * i; time = 1000L + 8 * i; pressure = 0.5f }
            predictor.onTouchPoint(point)
            // The same position again is not fed a second time.
            predictor.onTouchPoint(point)
        }
        val estimated = predictor.prediction.estimatedPoint
        assertTrue(estimated.x > 390f)
        assertEquals(50f + (estimated.x - 100f) / 2, estimated.y, 0.01f)
    }

    /** The pen's stroke in the drawing editor carries a predicted point ahead of its last one. */
    @Test
    fun theEditorsStylusStrokeIsPredictedAhead() {
        val activity = Robolectric.buildActivity(DrawNoteActivity::class.java).setup().get()
        val doodle = activity.findViewById<GalnoliaDoodleView>(R.id.doodle)
        stylusOnPage(activity, MotionEvent.ACTION_DOWN, 0, 10f, 40f)
        // Thirty moves of 10 px each end the stroke at x = 10 + 300 = 310.
        for (i in 1..30) stylusOnPage(activity, MotionEvent.ACTION_MOVE, 8L * i, 10f + 10 * i, 40f)

        // The line is reached through the doodle layer's touch guard and its primary trail; !!
        // fails the test if no trail is active.
        val line = doodle.getDoodleLayer().touchGuard().trailManager.primaryTrail!!.line
        assertEquals(310f, line.points.last().x)
        assertTrue(line.anchor!!.x > 310f)
    }
}
