/*
 * Rebuilds a sticky creation segment from its JSON record: the integer under "stt" selects the
 * text kind for 1 and the image kind for 2. A null object, a missing key (read as 0) or any other
 * value yields null.
 */
package app.canvas;

import com.motorola.stylus.note.BasicInfo;
import com.motorola.stylus.note.sticky.StickyCreateSegment;
import com.motorola.stylus.note.sticky.img.ImageStickyCreateSegment;
import com.motorola.stylus.note.sticky.text.TextStickyCreateSegment;

import org.json.JSONObject;

public final class StickySegmentFactory {
  public static StickyCreateSegment createSegment(JSONObject jSONObject,
      BasicInfo basicInfo) {
    if (jSONObject == null) {
      return null;
    }
    switch (jSONObject.optInt("stt")) {
      case 1:
        return new TextStickyCreateSegment(jSONObject, basicInfo);
      case 2:
        return new ImageStickyCreateSegment(jSONObject, basicInfo);
      default:
        return null;

    }
  }
}
