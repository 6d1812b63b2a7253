package com.motorola.stylus.note.doodle.stroke;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import app.stream.DoodleLine;

/**
 * A stroke in a note file: the text form that DoodleSegment's own JSON gives each of its lines
 * (DoodleLine.toString: the renderer, then the points), read back with DoodleLine.parse.
 */
public final class DoodleLineGsonAdapter implements JsonDeserializer<DoodleLine>, JsonSerializer<DoodleLine> {
    /** The point format that DoodleLine.toString writes ('~' between a point's fields). */
    private static final int VERSION = 5;

    /**
     * The line is stored as one JSON string, not an object, so DoodleLine.parse must read exactly
     * what toString writes.
     */
    @Override
    public JsonElement serialize(DoodleLine line, Type type, JsonSerializationContext context) {
        return new JsonPrimitive(line.toString());
    }

    @Override
    public DoodleLine deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        // The text is read as format VERSION; a change to DoodleLine's point format needs VERSION
        // changed with it.
        return DoodleLine.parse(VERSION, json.getAsString());
    }
}
