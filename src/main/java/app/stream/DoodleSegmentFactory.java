/*
 * Produces DoodleSegments in two ways. A segment is either recycled from the segment pool with its
 * restricted zone, blank flag and bounds cleared, or built fresh from JSON with its renderer,
 * restricted zone and stroke lines decoded and its bounds grown to cover every line.
 */
package app.stream;

import android.graphics.Matrix;

import com.motorola.stylus.note.BasicInfo;
import com.motorola.stylus.note.doodle.stroke.DoodleSegment;
import com.motorola.stylus.note.RestrictedZone;

import app.doodle.RendererInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import geometry.GeometryJson;

public final class DoodleSegmentFactory {

    /** Takes a segment from the pool, or creates one, and clears its state. */
    public static DoodleSegment obtain() {
        DoodleSegment doodleSegment;
        doodleSegment = (DoodleSegment) DoodleSegment.sPool.acquire();
        if (doodleSegment == null) {
            doodleSegment = new DoodleSegment();
        }
        // Clearing the zone's matrix and rect keeps a recycled segment from carrying over a
        // previous zone.
        RestrictedZone rz = doodleSegment.getRestrictedZone();
        rz.matrix.reset();
        rz.rect.setEmpty();
        doodleSegment.setBlank(false);
        doodleSegment.setZero();
        return doodleSegment;
    }

    public static DoodleSegment fromJson(JSONObject json, BasicInfo basic) {
        DoodleSegment segment = new DoodleSegment();
        segment.setBlank(json.optBoolean("blank", false));
        segment.rendererInfo = RendererInfo.fromJson(json.optJSONObject("renderer"), basic.version);
        RestrictedZone rz = segment.getRestrictedZone();
        JSONObject value = json.optJSONObject("rz");
        if (value != null) {
            // DEFAULT_MATRIX is passed as parseMatrix's fallback, and the zone's matrix is
            // overwritten only when a matrix comes back.
            Matrix mMatrix = GeometryJson.parseMatrix(value.optString("mx"), RestrictedZone.DEFAULT_MATRIX);
            if (mMatrix != null) {
                rz.matrix.set(mMatrix);
            }
            GeometryJson.parseRect(value.optJSONObject("rt"), rz.rect);
        }
        JSONArray lineArray = json.optJSONArray("lines");
        // Each entry is one line's text, parsed by DoodleLine.parse at the note's version. Entries
        // that parse to null, such as empty strings, are skipped, and the segment's bounds grow to
        // cover each line kept. Without a non-empty "lines" array, lines is not assigned here.
        if (lineArray != null && lineArray.length() > 0) {
            segment.lines = new ArrayList<>();
            int length = lineArray.length();
            for (int i = 0; i < length; i++) {
                String optString = lineArray.optString(i);
                DoodleLine it = DoodleLine.parse(basic.version, optString);
                if (it != null) {
                    segment.getLines().add(it);
                    segment.union(it);
                }
            }
        }
        return segment;
    }
}
