package com.motorola.stylus.note;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One piece of a note's content that belongs to a layer: a stroke, a sticky, the background or an
 * extra.
 */
public interface NoteSegment {
    int getOwnerLayer();

    boolean addToHistory();

    boolean isBlank();

    /**
     * Writes the segment as a JSON record of the kind that SegmentCreators reads back.
     */
    void onSaveToJson(JSONObject json, NoteDocument basic) throws JSONException;

    /**
     * Frees what the segment keeps in the note's folder dir.
     */
    void recycle(String dir);
}
