/*
 * A segment on owner layer 5 that stays out of history, always reports blank, and ignores save,
 * recycle and viewport calls. toJson uses the shared segment builder, and SegmentFactory registers
 * no creator for layer 5.
 */
package com.motorola.stylus.note;

import serialization.ToJsonBuilderKt;

import org.json.JSONObject;

public final class BasicInfoSegment implements NoteSegment {
    @Override
    public int getOwnerLayer() {
        return 5;
    }

    @Override
    public boolean addToHistory() {
        return false;
    }

    @Override
    public void onSaveToJson(JSONObject json, NoteDocument basic) {
    }

    @Override
    public boolean isBlank() {
        return true;
    }

    @Override
    public void recycle(String path) {
    }

    public void viewPortTransform(float scale, int cx, int cy) {
    }

    public JSONObject toJson(NoteDocument noteBasic) {
        return ToJsonBuilderKt.toJsonSegment(this, noteBasic);
    }
}
