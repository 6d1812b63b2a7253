/*
 * Records that a text sticky was created. The inherited transformation holds placement, and a
 * TextInfoSegment holds the text and style. The segment is saved and restored as a nested object
 * under "txif". onCreateSticky builds a TextSticky on an InsertMenuLayer from the transformation
 * and the stored text. With no segment, nothing is saved under "txif" and no sticky is created.
 */
package com.motorola.stylus.note.sticky.text;

import com.google.gson.annotations.SerializedName;
import com.motorola.stylus.note.BasicInfo;
import com.motorola.stylus.note.NoteDocument;
import com.motorola.stylus.note.sticky.StickyCreateSegment;

import app.canvas.InsertMenuLayer;
import app.canvas.StickyLayer;
import app.sticky.text.TextSticky;
import sticky.TextStickyCreateSegmentCompanion;

import com.google.gson.annotations.Expose;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextStickyCreateSegment extends StickyCreateSegment<TextSticky> {
    private static final String TEXT_INFO = "txif";
    public static final TextStickyCreateSegmentCompanion Companion = new TextStickyCreateSegmentCompanion();
    @SerializedName("text_info_segment")
    @Expose
    private TextInfoSegment mTextInfoSegment;

    public TextStickyCreateSegment() {
        super(4);
    }

    public TextStickyCreateSegment(JSONObject json, BasicInfo basic) {
        super(4);
        Intrinsics.checkNotNullParameter(basic, "basic");
        onRestoreFromJson(json, basic);
    }

    public TextStickyCreateSegment(TextSticky sticky, boolean ignoreCurrentContextProps) {
        super(sticky, ignoreCurrentContextProps, 4);
        Intrinsics.checkNotNullParameter(sticky, "sticky");
        // The sticky's createTime serves as the target id. Its info is passed as both the earlier
        // and the new text, so reversing this segment leaves the text unchanged.
        this.mTextInfoSegment = new TextInfoSegment(sticky.createTime, sticky.info, sticky.info);
        getTransformation().copyFrom(sticky.transform);
    }

    public final TextInfoSegment getMTextInfoSegment() {
        return this.mTextInfoSegment;
    }

    @Override
    public void onRestoreFromJson(JSONObject json, BasicInfo basic) {
        Intrinsics.checkNotNullParameter(basic, "basic");
        super.onRestoreFromJson(json, basic);
        if (json != null) {
            // With non-null json a segment is always created, even when "txif" is missing, in
            // which case it holds a default TextInfo.
            this.mTextInfoSegment = new TextInfoSegment(json.optJSONObject("txif"), basic);
        }
    }

    @Override
    public void onSaveToJson(JSONObject json, NoteDocument info) throws JSONException {
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(info, "info");
        super.onSaveToJson(json, info);
        TextInfoSegment textInfoSegment = this.mTextInfoSegment;
        if (textInfoSegment != null) {
            json.put("txif", textInfoSegment.toJson(info));
        }
    }

    public final void setMTextInfoSegment(TextInfoSegment textInfoSegment) {
        this.mTextInfoSegment = textInfoSegment;
    }

    @Override
    public <S extends StickyLayer> TextSticky onCreateSticky(S t) {
        Intrinsics.checkNotNullParameter(t, "layer");
        TextInfoSegment textInfoSegment = this.mTextInfoSegment;
        if (textInfoSegment != null) {
            // Any layer that is not an InsertMenuLayer makes this cast throw ClassCastException.
            return new TextSticky((InsertMenuLayer) t, getTransformation(), textInfoSegment.getTextInfo());
        }
        // Reached after the no-argument constructor, after a restore from null json, or after
        // setMTextInfoSegment(null).
        return null;
    }
}
