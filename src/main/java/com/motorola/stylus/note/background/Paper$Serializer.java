package com.motorola.stylus.note.background;

import com.google.gson.JsonElement;

import app.notes.Intrinsics;

import java.lang.reflect.Type;

import com.motorola.stylus.note.background.Paper;

import serialization.JsonPrimitive;
import serialization.JsonSerializationContext;
import serialization.JsonSerializer2;

/**
 * Writes a paper as a JSON primitive holding its string form.
 */
public final class Paper$Serializer implements JsonSerializer2 {
    @Override
    public final JsonElement serialize(Object o, Type typeOfSrc, JsonSerializationContext context) {
        Paper src = (Paper) o;
        Intrinsics.checkNotNullParameter(src, "src");
        Intrinsics.checkNotNullParameter(typeOfSrc, "typeOfSrc");
        Intrinsics.checkNotNullParameter(context, "context");
        return new JsonPrimitive(src.toString());
    }
}
