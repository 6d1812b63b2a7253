package com.motorola.stylus.note.background;

import com.google.gson.JsonElement;

import app.notes.Intrinsics;

import java.lang.reflect.Type;

import com.motorola.stylus.note.background.Paper;

import serialization.DeserializationContext;
import serialization.JsonDeserializer;

/**
 * Builds a paper from a JSON string primitive; the same string form the serializer writes.
 */
public final class Paper$Deserializer implements JsonDeserializer {
    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, DeserializationContext context) {
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(typeOfT, "typeOfT");
        Intrinsics.checkNotNullParameter(context, "context");
        String asString = json.g().getAsString();
        Intrinsics.checkNotNullExpressionValue(asString, "getAsString(...)");
        return new Paper(asString);
    }
}
