/*
 * An extra that holds nothing but the owner layer passed to its constructor. It reports blank and
 * ignores save, recycle and viewport calls, but unlike BasicInfoSegment it returns true from
 * addToHistory.
 */
package com.motorola.stylus.note;

import serialization.ToJsonBuilderKt;

import org.json.JSONObject;

public final class EmptyExtra implements Extra {
    /**
     * Set once in the constructor and returned by getOwnerLayer, so this one class can serve as an
     * empty extra on any layer.
     */
    private final int ownerLayer;

    public EmptyExtra(int layer) {
        this.ownerLayer = layer;
    }

    @Override
    public boolean addToHistory() {
        return true;
    }

    @Override
    public int getOwnerLayer() {
        return this.ownerLayer;
    }

    @Override
    public boolean isBlank() {
        return true;
    }

    @Override
    public void onSaveToJson(JSONObject json, NoteDocument basic) {
    }

    @Override
    public void recycle(String path) {
    }

    /**
     * Serialized like every segment: its layer under "ly", then its own fields.
     */
    @Override
    public JSONObject toJson(NoteDocument basic) {
        return ToJsonBuilderKt.toJsonSegment(this, basic);
    }

    @Override
    public void viewPortTransform(float ratio, int vx, int vy) {
    }
}
