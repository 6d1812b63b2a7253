/*
 * Lets Gson read a Paper from a JSON string primitive by passing the string to the Paper
 * constructor. getAsJsonPrimitive throws for any value that is not a primitive, so only the string
 * form written by Paper$Serializer can be read.
 */
package com.motorola.stylus.note.background;

import com.google.gson.JsonElement;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;

import app.paper.Paper;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;

public final class Paper$Deserializer implements JsonDeserializer<Paper> {
    @Override
    public final Paper deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(typeOfT, "typeOfT");
        Intrinsics.checkNotNullParameter(context, "context");
        String asString = json.getAsJsonPrimitive().getAsString();
        Intrinsics.checkNotNullExpressionValue(asString, "getAsString(...)");
        return new Paper(asString);
    }
}
