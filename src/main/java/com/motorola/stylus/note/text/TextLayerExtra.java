/*
 * Holds a text layer's content as two strings, HTML markup and plain text. It writes them into a
 * note's JSON under keys equal to the HTML and TEXT constants. toJson hands the object to a shared
 * segment builder, while onSaveToJson fills in the two fields. Viewport changes and recycling
 * leave it unchanged, it always asks to join history, and isBlank decides whether it carries
 * content.
 */
package com.motorola.stylus.note.text;

import androidx.annotation.NonNull;

import com.motorola.stylus.note.Extra;
import com.motorola.stylus.note.NoteDocument;

import serialization.ToJsonBuilderKt;


import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

/**
 * @see {@link Extra}.
 */
public final class TextLayerExtra implements Extra {
    public static final String HTML = "html";
    public static final String TEXT = "txt";
    @NonNull private String html;
    @NonNull private String text;

    @Override
    public int getOwnerLayer() {
        // Reports owner layer 9, the same value TextLayerInputSegment returns.
        return 9;
    }

    @Override
    public void onSaveToJson(
            @NonNull JSONObject json,
            @NonNull NoteDocument info) throws JSONException {
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(info, "info");
        // The keys are string literals equal to HTML and TEXT, so renaming a key means changing
        // both the constant and these lines.
        json.put("html", this.html);
        json.put("txt", this.text);
    }

    @Override
    public boolean addToHistory() {
        return true;
    }

    @Override
    public void viewPortTransform(float scale, int xOffset, int yOffset) {
    }

    @Override
    public void recycle(@NonNull String dir) {
        Intrinsics.checkNotNullParameter(dir, "dir");
    }

    @NonNull
    @Override
    public JSONObject toJson(@NonNull NoteDocument info) {
        return ToJsonBuilderKt.toJsonSegment(this, info);
    }

    @NonNull
    public final String getHtml() {
        return this.html;
    }

    public final void setHtml(@NonNull String html) {
        // A null argument throws at once instead of being stored, which keeps both fields non-null
        // for isBlank and onSaveToJson.
        Intrinsics.checkNotNullParameter(html, "<set-?>");
        this.html = html;
    }

    @NonNull
    public final String getText() {
        return this.text;
    }

    public final void setText(@NonNull String text) {
        Intrinsics.checkNotNullParameter(text, "<set-?>");
        this.text = text;
    }

    public TextLayerExtra(@NonNull String html, @NonNull String text) {
        Intrinsics.checkNotNullParameter(html, "html");
        Intrinsics.checkNotNullParameter(text, "text");
        this.html = html;
        this.text = text;
    }

    @Override
    public boolean isBlank() {
        // Counts as blank when html is empty or text is only whitespace. For example, html
        // "<p></p>" with text " " is blank, and empty html is blank whatever text holds.
        if (this.html.length() != 0) {
            if (!StringsKt.isBlank(this.text)) {
                return false;
            }
        }

        return true;
    }
}
