/*
 * A note segment for the same owner layer as TextLayerExtra that carries no data of its own.
 * onSaveToJson adds no fields, isBlank always reports content, it always joins history, and
 * viewport changes and recycling leave it unchanged.
 */
package com.motorola.stylus.note.text;

import androidx.annotation.NonNull;

import com.motorola.stylus.note.NoteDocument;
import com.motorola.stylus.note.NoteSegment;

import serialization.ToJsonBuilderKt;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * @see {@link NoteSegment}.
 */
public final class TextLayerInputSegment implements NoteSegment {

    @Override
    public int getOwnerLayer() {
        return 9;
    }

    @Override
    public void onSaveToJson(
            @NonNull JSONObject json,
            @NonNull NoteDocument info) {
        // Only checks its arguments for null; nothing is written into json.
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(info, "info");
    }

    @Override
    public boolean addToHistory() {
        return true;
    }

    @Override
    public boolean isBlank() {
        // Always reports content, unlike TextLayerExtra, whose isBlank can return true.
        return false;
    }

    public void viewPortTransform(float scale, int xOffset, int yOffset) {
    }

    @Override
    public void recycle(@NonNull String dir) {
        Intrinsics.checkNotNullParameter(dir, "dir");
    }

    @NonNull
    public JSONObject toJson(@NonNull NoteDocument info) {
        // Serialization goes through the same shared builder that TextLayerExtra uses.
        return ToJsonBuilderKt.toJsonSegment(this, info);
    }

}
