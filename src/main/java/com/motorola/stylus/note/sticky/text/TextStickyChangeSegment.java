/*
 * Bundles a transform change and a text change on one text sticky into a single undoable step.
 * applyTo and reverseApplyTo run both parts, transform first, and call onPressed on the target
 * only when both report success. The target id is taken from the transform segment at construction
 * and saved under "tid". Each part is nested as its own JSON object under "tfsg" and "tisg".
 */
package com.motorola.stylus.note.sticky.text;

import com.google.gson.annotations.SerializedName;
import com.motorola.stylus.note.BasicInfo;
import com.motorola.stylus.note.NoteDocument;
import com.motorola.stylus.note.sticky.StickySegment;
import com.motorola.stylus.note.sticky.TransformSegment;

import app.canvas.StickyAction;
import app.sticky.text.TextSticky;
import sticky.TextStickyChangeSegmentCompanion;

import com.google.gson.annotations.Expose;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextStickyChangeSegment extends StickySegment implements StickyAction<TextSticky> {
    private static final String TEXT_INFO_SEGMENT = "tisg";
    private static final String TRANSFORM_SEGMENT = "tfsg";
    public static final TextStickyChangeSegmentCompanion Companion = new TextStickyChangeSegmentCompanion();
    @SerializedName("target_id")
    @Expose
    private long targetId;
    @SerializedName("text_info_segment")
    @Expose
    private TextInfoSegment textInfoSegment;
    @SerializedName("transform_segment")
    @Expose
    private TransformSegment<TextSticky> transformSegment;

    public TextStickyChangeSegment() {
        super(3, 4);
    }

    @Override
    public void applyTo(TextSticky target, List<TextSticky> stickies) {
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(stickies, "stickies");
        if (onApplyTo(target)) {
            target.onPressed();
        }
    }

    // Both parts are always applied; the result is true only when both succeed
    public boolean onApplyTo(TextSticky target) {
        Intrinsics.checkNotNullParameter(target, "target");
        TransformSegment<TextSticky> transformSegment2 = this.transformSegment;
        // A missing part counts as failure. For example, with no transform part this is false, the
        // text part is still applied, and onPressed is skipped.
        boolean onApplyTo = transformSegment2 != null && transformSegment2.onApplyTo(target);
        TextInfoSegment textInfoSegment2 = this.textInfoSegment;
        // The non-short-circuit & makes the text part run even after the transform part fails.
        return onApplyTo & (textInfoSegment2 != null && textInfoSegment2.onApplyTo(target));
    }

    public boolean onReverseApplyTo(TextSticky target) {
        Intrinsics.checkNotNullParameter(target, "target");
        TransformSegment<TextSticky> transformSegment2 = this.transformSegment;
        boolean onReverseApplyTo = transformSegment2 != null && transformSegment2.onReverseApplyTo(target);
        TextInfoSegment textInfoSegment2 = this.textInfoSegment;
        // Reversing runs in the same order as applying, transform then text, and also uses & so
        // that both parts always run.
        return onReverseApplyTo & (textInfoSegment2 != null && textInfoSegment2.onReverseApplyTo(target));
    }

    @Override
    public void reverseApplyTo(TextSticky target, List<TextSticky> stickies) {
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(stickies, "stickies");
        if (onReverseApplyTo(target)) {
            target.onPressed();
        }
    }

    public TextStickyChangeSegment(JSONObject json, BasicInfo basic) {
        super(3, 4);
        Intrinsics.checkNotNullParameter(basic, "basic");
        onRestoreFromJson(json, basic);
    }

    public TextStickyChangeSegment(TransformSegment<TextSticky> transformSegment2, TextInfoSegment textInfoSegment2) {
        super(4, 4);
        Intrinsics.checkNotNullParameter(transformSegment2, "transformSegment");
        Intrinsics.checkNotNullParameter(textInfoSegment2, "textInfoSegment");
        // The target id comes from the transform segment, so both parts are assumed to address the
        // same sticky.
        this.targetId = transformSegment2.getTargetId();
        this.transformSegment = transformSegment2;
        this.textInfoSegment = textInfoSegment2;
    }

    @Override
    public long getTargetId() {
        return this.targetId;
    }

    @Override
    public boolean isBlank() {
        // Blank only when both parts exist and both are blank. A missing part makes the whole
        // segment non-blank.
        TransformSegment<TextSticky> transformSegment2 = this.transformSegment;
        if (transformSegment2 == null || !transformSegment2.isBlank()) {
            return false;
        }
        TextInfoSegment textInfoSegment2 = this.textInfoSegment;
        if (textInfoSegment2 == null || !textInfoSegment2.isBlank()) {
            return false;
        }
        return true;
    }

    @Override
    public void onRestoreFromJson(JSONObject json, BasicInfo basic) {
        Intrinsics.checkNotNullParameter(basic, "basic");
        super.onRestoreFromJson(json, basic);
        if (json != null) {
            this.targetId = json.optLong("tid");
            // When json is non-null, both parts are always created, even if their nested objects
            // are absent. In that case null is passed on, and TextInfoSegment keeps its default
            // text.
            this.transformSegment = new TransformSegment<>(json.optJSONObject(TRANSFORM_SEGMENT), basic, 4);
            this.textInfoSegment = new TextInfoSegment(json.optJSONObject(TEXT_INFO_SEGMENT), basic);
        }
    }

    @Override
    public void onSaveToJson(JSONObject json, NoteDocument info) throws JSONException {
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(info, "info");
        super.onSaveToJson(json, info);
        // Written even when both parts are null, so restore always finds a target id.
        json.put("tid", getTargetId());
        TransformSegment<TextSticky> transformSegment2 = this.transformSegment;
        if (transformSegment2 != null) {
            json.put(TRANSFORM_SEGMENT, transformSegment2.toJson(info));
        }
        TextInfoSegment textInfoSegment2 = this.textInfoSegment;
        if (textInfoSegment2 != null) {
            json.put(TEXT_INFO_SEGMENT, textInfoSegment2.toJson(info));
        }
    }
}
