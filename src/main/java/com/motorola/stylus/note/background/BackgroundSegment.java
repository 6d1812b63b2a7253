/*
 * Represents a note's paper background as a segment saved under a single "paper" JSON key, which
 * holds the paper's string form. The constructor keeps a new Paper instance built from the one it
 * is given. fromJson hands parsing to the companion parser. The segment is never blank, is never
 * added to history, and recycling it does nothing.
 */
package com.motorola.stylus.note.background;

import com.motorola.stylus.note.BasicInfo;
import com.motorola.stylus.note.NoteDocument;
import com.motorola.stylus.note.NoteSegment;

import kotlin.jvm.internal.Intrinsics;

import serialization.ToJsonBuilderKt;

import org.json.JSONException;
import org.json.JSONObject;

import app.paper.Paper;
import app.paper.PaperJsonParser;

public final class BackgroundSegment implements NoteSegment {
    public static final PaperJsonParser Companion = new PaperJsonParser();
    private static final String PAPER = "paper";
    private final Paper paper;

    @Override
    public boolean addToHistory() {
        // Background changes are left out of history, unlike the audio extra.
        return false;
    }

    public void viewPortTransform(float density, int offsetX, int offsetY) {
    }

    public JSONObject toJson(NoteDocument info) {
        return ToJsonBuilderKt.toJsonSegment(this, info);
    }

    public BackgroundSegment(Paper paper) {
        Intrinsics.checkNotNullParameter(paper, "paper");
        this.paper = new Paper(paper);
    }

    public static final BackgroundSegment fromJson(JSONObject object, BasicInfo info) {
        // Calling getClass only checks that the companion is not null; the static parse call does
        // the work.
        Companion.getClass();
        return PaperJsonParser.parsePaper(object, info);
    }

    public final Paper getPaper() {
        return this.paper;
    }

    @Override
    public int getOwnerLayer() {
        // Layer number 1, against 11 for the audio extra.
        return 1;
    }

    @Override
    public boolean isBlank() {
        // Never blank, so callers that skip blank segments keep the background.
        return false;
    }

    @Override
    public void onSaveToJson(JSONObject json, NoteDocument info) throws JSONException {
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(info, "info");
        // Saves the paper as its string form, the same form the Gson serializer pair uses.
        json.put(PAPER, this.paper.toString());
    }

    @Override
    public void recycle(String dir) {
        Intrinsics.checkNotNullParameter(dir, "dir");
    }
}
