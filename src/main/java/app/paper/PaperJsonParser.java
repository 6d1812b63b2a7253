/*
 * Reads a note's saved paper from its JSON: the string under key "paper" becomes a
 * BackgroundSegment, while a missing or empty entry gives null instead of a segment.
 */
package app.paper;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import com.motorola.stylus.note.BasicInfo;
import com.motorola.stylus.note.background.BackgroundSegment;

import org.json.JSONObject;

public final class PaperJsonParser {
    public static BackgroundSegment parsePaper(JSONObject jSONObject, BasicInfo basicInfo) {
        Intrinsics.checkNotNullParameter(jSONObject, "json");
        Intrinsics.checkNotNullParameter(basicInfo, "basic");
        String optString = jSONObject.optString("paper", "");
        if (TextUtils.isEmpty(optString)) {
            return null;
        }
        Intrinsics.checkNotNull(optString);
        return new BackgroundSegment(new Paper(optString));
    }
}
