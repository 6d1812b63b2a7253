/*
 * Stand-in for the AI service app's shape recognition model (the service app can't be had): it
 * classifies one pen stroke by plain geometry and returns the clean outline that replaces it.
 */
package com.motorola.aiservices.standin

import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionLine
import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionPoint
import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionType
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

/**
 * Works on the points of all given lines as one stroke. A stroke whose ends meet is a closed
 * shape: a round one becomes a circle or an ellipse, an angular one a polygon named by its corner
 * count. An open stroke is a line when it runs straight, else a polyline of its corners. Anything
 * with more corners than a nonagon is UNKNOWN.
 */
object ShapeRecognizer {

    fun recognize(lines: List<ShapeRecognitionLine>): Pair<ShapeRecognitionType, ArrayList<ShapeRecognitionLine>> {
        val points = lines.flatMap { it.points }
        val unknown = ShapeRecognitionType.UNKNOWN to ArrayList<ShapeRecognitionLine>()
        if (points.size < 2) return unknown
        val minX = points.minOf { it.x }
        val maxX = points.maxOf { it.x }
        val minY = points.minOf { it.y }
        val maxY = points.maxOf { it.y }
        val diagonal = hypot(maxX - minX, maxY - minY)
        if (diagonal == 0f) return unknown
        val tolerance = diagonal * 0.06f
        val closed = distance(points.first(), points.last()) < diagonal * 0.15f
        if (!closed) {
            val corners = simplify(points, tolerance)
            return when {
                corners.size == 2 -> ShapeRecognitionType.LINE to lineOf(corners)
                corners.size <= 6 -> ShapeRecognitionType.OPEN_POLYLINE to lineOf(corners)
                else -> unknown
            }
        }
        val cx = (minX + maxX) / 2
        val cy = (minY + maxY) / 2
        val a = (maxX - minX) / 2
        val b = (maxY - minY) / 2
        // A round stroke keeps every point close to the ellipse inscribed in its bounds.
        val round = a > 0 && b > 0 && points.all {
            abs(hypot((it.x - cx) / a, (it.y - cy) / b) - 1f) < 0.15f
        }
        if (round) {
            val circle = minOf(a, b) / maxOf(a, b) > 0.85f
            val rx = if (circle) (a + b) / 2 else a
            val ry = if (circle) (a + b) / 2 else b
            val outline = (0..64).map {
                val angle = 2 * Math.PI * it / 64
                ShapeRecognitionPoint(cx + rx * cos(angle).toFloat(), cy + ry * sin(angle).toFloat())
            }
            return (if (circle) ShapeRecognitionType.CIRCULAR else ShapeRecognitionType.ELLIPSE) to lineOf(outline)
        }
        // The closing point is dropped, the corners found, and the outline closed again.
        var corners = simplify(points.dropLast(1) + points.first(), tolerance).dropLast(1)
        // A stroke begun halfway along a side starts on a straight stretch, which is no corner.
        if (corners.size > 3 && offChord(corners.first(), corners.last(), corners[1]) <= tolerance) {
            corners = corners.drop(1)
        }
        val type = when (corners.size) {
            3 -> ShapeRecognitionType.TRIANGLE
            4 -> if (isConvex(corners)) ShapeRecognitionType.CONVEX_QUADRILATERAL else null
            5 -> if (isConvex(corners)) ShapeRecognitionType.CONVEX_PENTAGON else null
            6 -> ShapeRecognitionType.HEXAGON
            7 -> ShapeRecognitionType.HEPTAGONAL
            8 -> ShapeRecognitionType.OCTAGONAL
            9 -> ShapeRecognitionType.NONAGON
            10 -> if (isConvex(corners)) null else ShapeRecognitionType.STAR
            else -> null
        } ?: return unknown
        return type to lineOf(corners + corners.first())
    }

    private fun lineOf(points: List<ShapeRecognitionPoint>) =
        arrayListOf(ShapeRecognitionLine(ArrayList(points)))

    private fun distance(p: ShapeRecognitionPoint, q: ShapeRecognitionPoint) = hypot(p.x - q.x, p.y - q.y)

    /** Ramer-Douglas-Peucker: keeps the points that stand further than tolerance off the chord. */
    private fun simplify(points: List<ShapeRecognitionPoint>, tolerance: Float): List<ShapeRecognitionPoint> {
        if (points.size < 3) return points
        val first = points.first()
        val last = points.last()
        var farthest = 0
        var farthestDistance = 0f
        for (i in 1 until points.size - 1) {
            val d = offChord(points[i], first, last)
            if (d > farthestDistance) {
                farthestDistance = d
                farthest = i
            }
        }
        if (farthestDistance <= tolerance) return listOf(first, last)
        return simplify(points.subList(0, farthest + 1), tolerance).dropLast(1) +
            simplify(points.subList(farthest, points.size), tolerance)
    }

    private fun offChord(p: ShapeRecognitionPoint, a: ShapeRecognitionPoint, b: ShapeRecognitionPoint): Float {
        val length = distance(a, b)
        if (length == 0f) return distance(p, a)
        return abs((b.x - a.x) * (a.y - p.y) - (a.x - p.x) * (b.y - a.y)) / length
    }

    /** Convex when every turn along the outline goes the same way. */
    private fun isConvex(corners: List<ShapeRecognitionPoint>): Boolean {
        val turns = corners.indices.map {
            val p = corners[it]
            val q = corners[(it + 1) % corners.size]
            val r = corners[(it + 2) % corners.size]
            (q.x - p.x) * (r.y - q.y) - (q.y - p.y) * (r.x - q.x)
        }
        return turns.all { it > 0 } || turns.all { it < 0 }
    }
}
