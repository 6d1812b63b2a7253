/*
 * An undoable text edit on one sticky: textInfo holds the new text and style, and previous holds
 * the earlier state. applyTo pushes textInfo into the target and reverseApplyTo pushes previous.
 * Each calls onPressed on the target afterwards. Only textInfo is written under "txif", so after a
 * restore previous copies textInfo, and reversing brings back the same text rather than the
 * earlier one.
 */
package com.motorola.stylus.note.sticky.text;

import com.google.gson.annotations.SerializedName;
import com.motorola.stylus.note.BasicInfo;
import com.motorola.stylus.note.NoteDocument;
import com.motorola.stylus.note.sticky.StickySegment;

import app.canvas.StickyAction;
import sticky.TextInfoSegmentCompanion;
import app.sticky.text.TextSticky;
import app.sticky.text.TextStyle2;

import com.google.gson.annotations.Expose;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextInfoSegment extends StickySegment implements StickyAction<TextSticky> {
    private static final String TEXT_INFO = "txif";
    public static final TextInfoSegmentCompanion Companion = new TextInfoSegmentCompanion();
    /**
     * Because the field is transient, Gson skips it, and onSaveToJson does not write it either.
     */
    private transient TextInfo previous;
    @SerializedName("target_id")
    @Expose
    private long targetId;
    @SerializedName("text_info")
    @Expose
    private TextInfo textInfo;

    public TextInfoSegment() {
        super(3, 4);
        this.previous = new TextInfo();
        this.textInfo = new TextInfo();
    }

    @Override
    public void applyTo(TextSticky target, List<TextSticky> stickies) {
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(stickies, "stickies");
        if (onApplyTo(target)) {
            target.onPressed();
        }
    }

    /**
     * Always returns true, so applyTo always follows with onPressed.
     */
    public boolean onApplyTo(TextSticky target) {
        Intrinsics.checkNotNullParameter(target, "target");
        target.updateText(this.textInfo, -1.0f);
        return true;
    }

    public boolean onReverseApplyTo(TextSticky target) {
        Intrinsics.checkNotNullParameter(target, "target");
        target.updateText(this.previous, -1.0f);
        return true;
    }

    @Override
    public void reverseApplyTo(TextSticky target, List<TextSticky> stickies) {
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(stickies, "stickies");
        if (onReverseApplyTo(target)) {
            target.onPressed();
        }
    }

    public TextInfoSegment(JSONObject json, BasicInfo basic) {
        super(3, 4);
        Intrinsics.checkNotNullParameter(basic, "basic");
        this.previous = new TextInfo();
        this.textInfo = new TextInfo();
        onRestoreFromJson(json, basic);
    }

    /**
     * When info is null, previous stays a fresh TextInfo, and reversing applies that default
     * state.
     */
    public TextInfoSegment(long targetId, TextInfo info, TextInfo textInfo) {
        super(3, 4);
        Intrinsics.checkNotNullParameter(textInfo, "textInfo");
        this.previous = new TextInfo();
        this.textInfo = new TextInfo();
        setTargetId(targetId);
        if (info != null) {
            this.previous.copyFrom(info);
        }
        this.textInfo.copyFrom(textInfo);
    }

    public final TextInfo getPrevious() {
        return this.previous;
    }

    @Override
    public long getTargetId() {
        return this.targetId;
    }

    public final TextInfo getTextInfo() {
        return this.textInfo;
    }

    @Override
    public void onRestoreFromJson(JSONObject json, BasicInfo basic) {
        Intrinsics.checkNotNullParameter(basic, "basic");
        super.onRestoreFromJson(json, basic);
        if (json != null) {
            // When "txif" is missing, both fields keep the fresh TextInfo objects set by the
            // constructor.
            JSONObject optJSONObject = json.optJSONObject("txif");
            if (optJSONObject != null) {
                TextInfo textInfo2 = new TextInfo();
                // A missing style object leaves TextStyle2 at its defaults. A missing key inside
                // it reads as false or 0 through the opt calls.
                JSONObject optJSONObject2 = optJSONObject.optJSONObject("stl");
                TextStyle2 textStyle = new TextStyle2();
                if (optJSONObject2 != null) {
                    textStyle.bold = optJSONObject2.optBoolean("bd");
                    textStyle.italic = optJSONObject2.optBoolean("it");
                    textStyle.underline = optJSONObject2.optBoolean("ul");
                    textStyle.color = optJSONObject2.optInt("cl");
                    textStyle.customColor = optJSONObject2.optBoolean("icc");
                    textStyle.size = optJSONObject2.optInt("sz");
                }
                textInfo2.setStyle(textStyle);
                // A missing text key gives "".
                String optString = optJSONObject.optString("txt");
                Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
                textInfo2.setText(optString);
                this.textInfo = textInfo2;
                // The earlier state is not stored, so previous is set equal to the restored text.
                this.previous.copyFrom(textInfo2);
            }
        }
    }

    @Override
    public void onSaveToJson(JSONObject json, NoteDocument info) throws JSONException {
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(info, "info");
        super.onSaveToJson(json, info);
        // previous is not written, which is why restore has to rebuild it from textInfo.
        json.put(TEXT_INFO, this.textInfo.toJson());
    }

    public final void setPrevious(TextInfo textInfo2) {
        Intrinsics.checkNotNullParameter(textInfo2, "<set-?>");
        this.previous = textInfo2;
    }

    public void setTargetId(long j) {
        this.targetId = j;
    }

    public final void setTextInfo(TextInfo textInfo2) {
        Intrinsics.checkNotNullParameter(textInfo2, "<set-?>");
        this.textInfo = textInfo2;
    }
}
