/*
 * Maps each segment kind to a factory that builds a NoteSegment from its JSON record. The enum
 * constant itself can be called as a function, and that call forwards to create. The compatible
 * flag switches kinds to their layer-extra types. A null result means the record yields no segment
 * for that kind and flag.
 */
package com.motorola.stylus.note

import com.motorola.stylus.note.audio.my.AudioLayerExtra
import com.motorola.stylus.note.background.BackgroundSegment
import com.motorola.stylus.note.checklist.ChecklistExtra
import com.motorola.stylus.note.doodle.DoodleLayerExtra
import com.motorola.stylus.note.doodle.stroke.DoodleSegment
import com.motorola.stylus.note.photo.PhotoLayerExtra
import com.motorola.stylus.note.sticky.StickyCreateSegment
import com.motorola.stylus.note.sticky.TransformSegment
import app.canvas.StickyItem
import com.motorola.stylus.note.sticky.text.TextInfoSegment
import com.motorola.stylus.note.sticky.text.TextStickyChangeSegment
import com.motorola.stylus.note.text.TextLayerExtra
import org.json.JSONObject

enum class SegmentCreators : (JSONObject, BasicInfo, Boolean) -> NoteSegment? {
  BACKGROUND {
    override fun create(json: JSONObject, basic: BasicInfo, compatible: Boolean): NoteSegment? =
      BackgroundSegment.fromJson(json, basic)
  },
  /**
   * DOODLE is the only kind besides STICKY and BACKGROUND that builds a segment in both modes.
   */
  DOODLE {
    override fun create(json: JSONObject, basic: BasicInfo, compatible: Boolean): NoteSegment? =
      when {
        compatible -> DoodleLayerExtra(json)
        else -> DoodleSegment.fromJson(json, basic)
      }
  },
  STICKY {
    override fun create(json: JSONObject, basic: BasicInfo, compatible: Boolean): NoteSegment? =
      when (json.optInt("stst")) {
        1 -> StickyCreateSegment.createSegment(json, basic)
        2 -> TransformSegment<StickyItem>(json, basic)
        3 -> TextInfoSegment(json, basic)
        4 -> TextStickyChangeSegment(json, basic)
        else -> null
      }
  },
  /**
   * PHOTO, TEXT, AUDIO and CHECKLIST build something only when compatible is true; otherwise they
   * return null.
   */
  PHOTO {
    override fun create(json: JSONObject, basic: BasicInfo, compatible: Boolean): NoteSegment? =
      when {
        compatible -> PhotoLayerExtra(json)
        else -> null
      }
  },
  TEXT {
    override fun create(json: JSONObject, basic: BasicInfo, compatible: Boolean): NoteSegment? =
      when {
        // Missing "html" or "txt" keys become empty strings rather than failing.
        compatible -> TextLayerExtra(json.optString("html", ""), json.optString("txt", ""))
        else -> null
      }
  },
  AUDIO {
    override fun create(json: JSONObject, basic: BasicInfo, compatible: Boolean): NoteSegment? =
      when {
        compatible -> AudioLayerExtra(json, basic)
        else -> null
      }
  },
  CHECKLIST {
    override fun create(json: JSONObject, basic: BasicInfo, compatible: Boolean): NoteSegment? =
      when {
        compatible -> ChecklistExtra(json, basic)
        else -> null
      }
  };

  /**
   * Each constant overrides this, and invoke delegates to it, so new kinds need only this method.
   */
  abstract fun create(json: JSONObject, basic: BasicInfo, compatible: Boolean): NoteSegment?

  override fun invoke(json: JSONObject, basic: BasicInfo, compatible: Boolean): NoteSegment? =
    create(json, basic, compatible)
}
