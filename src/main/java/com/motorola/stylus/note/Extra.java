/*
 * The contract for note extras: the NoteSegment methods redeclared, plus JSON export and a
 * viewport transform that takes a float and two ints.
 */
package com.motorola.stylus.note;

import org.json.JSONException;
import org.json.JSONObject;

public interface Extra extends NoteSegment {
    @Override
    boolean addToHistory();

    @Override
    int getOwnerLayer();

    @Override
    boolean isBlank();

    @Override
    void onSaveToJson(JSONObject json, NoteDocument basic) throws JSONException;

    @Override
    void recycle(String path);

    JSONObject toJson(NoteDocument noteBasic);

    void viewPortTransform(float ratio, int vx, int vy);
}
