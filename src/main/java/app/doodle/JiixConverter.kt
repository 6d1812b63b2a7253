package app.doodle

import android.content.Context
import android.net.Uri
import com.galnolia.penengine.sdk.engine.INoteEngine
import com.galnolia.penengine.sdk.operate.touch.TouchPoint
import com.galnolia.penengine.sdk.operate.touch.TouchStroke
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Turns a note's old JIIX ink file (JSON whose strokes hold their points as "X", "Y" and, when
 * pressure was kept, "F" arrays) into the pen engine's ent file: the strokes go into the engine's
 * data, which it then saves.
 */
class JiixConverter(private val context: Context, private val engine: INoteEngine) {

    /** True when the ent file was written at [entPath]. */
    fun convert(jiix: Uri, entPath: String): Boolean {
        // A uri the resolver can't open gives false before the engine is touched.
        val text = context.contentResolver.openInputStream(jiix)?.use { it.reader().readText() } ?: return false
        val strokes = ArrayList<TouchStroke>()
        collectStrokes(JSONObject(text), strokes)
        // With no strokes the engine is never called, so nothing is written at entPath.
        if (strokes.isEmpty()) {
            return false
        }
        val dataAccess = engine.dataAccess
        dataAccess.loadTouchData(strokes)
        dataAccess.saveEntFile(entPath)
        // Success means a file at entPath afterwards, so a file left there from before also
        // counts.
        return File(entPath).exists()
    }

    /**
     * Walks the whole JSON tree: any object holding both "X" and "Y" arrays is a stroke, wherever
     * it sits.
     */
    private fun collectStrokes(json: Any?, out: MutableList<TouchStroke>) {
        when (json) {
            is JSONArray -> for (i in 0 until json.length()) collectStrokes(json.opt(i), out)
            is JSONObject -> {
                val xs = json.optJSONArray("X")
                val ys = json.optJSONArray("Y")
                if (xs != null && ys != null) {
                    val pressures = json.optJSONArray("F")
                    out.add(TouchStroke().apply {
                        // Points stop at the shorter of "X" and "Y"; a non-number entry gives NaN
                        // through optDouble.
                        points = Array(minOf(xs.length(), ys.length())) { i ->
                            TouchPoint(xs.optDouble(i).toFloat(), ys.optDouble(i).toFloat()).also {
                                // A pressure array that is shorter than the points gives 1.0 for
                                // each point past its end.
                                if (pressures != null) it.p = pressures.optDouble(i, 1.0).toFloat()
                            }
                        }
                    })
                }
                // Every other key is searched too, so strokes nested inside a stroke object are
                // still found.
                json.keys().forEach { key -> if (key != "X" && key != "Y") collectStrokes(json.opt(key), out) }
            }
        }
    }
}
