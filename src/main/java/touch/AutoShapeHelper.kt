package touch

import app.doodle.DoodleController
import autoshape.RecognizeTarget
import autoshape.TouchTrailHandler
import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionLine
import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionParams
import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionPoint

/**
 * Sends a held stroke to shape recognition, once a stroke: the stroke waits in the handler's
 * pendingSegments for the result, which replaces it (ShapeReplaceCoroutine).
 */
class AutoShapeHelper {
    private val sent = HashSet<RecognizeTarget>()

    fun recognize(handler: TouchTrailHandler, pointerId: Int) {
        val points = handler.trailManager.trails[pointerId]?.line?.points ?: return
        // A single point has no shape to recognise.
        if (points.size < 2) return
        // Keyed by pointer and first point's time, so a new stroke on the same pointer is sent
        // anew.
        val target = RecognizeTarget(pointerId, points.first.time)
        // A stroke already sent is not sent twice, however often it is held.
        if (!sent.add(target)) return
        val line = ShapeRecognitionLine(ArrayList(points.map { ShapeRecognitionPoint(it.x, it.y) }))
        val view = (handler.host as DoodleController).doodleView
        // Marked pending before the request goes out.
        handler.pendingSegments.add(target)
        handler.aiConnection.shapeModel.applyShapeRecognition(ShapeRecognitionParams(arrayListOf(line), view.width, view.height))
    }

    /**
     * Forgets the sent strokes, so their keys may be sent again.
     */
    fun clear() {
        sent.clear()
    }
}
