package serialization

import com.motorola.stylus.note.NoteDocument
import com.motorola.stylus.note.NoteSegment
import org.json.JSONObject

/**
 * A segment's record in a note document: its owner layer under "ly", which
 * `SegmentFactory.create` reads to pick the segment's creator, then the segment's own fields.
 */
fun toJsonSegment(segment: NoteSegment, info: NoteDocument): JSONObject {
    val json = JSONObject()
    // "ly" goes in first, so a segment that writes its own "ly" replaces it.
    json.put("ly", segment.ownerLayer)
    segment.onSaveToJson(json, info)
    return json
}
