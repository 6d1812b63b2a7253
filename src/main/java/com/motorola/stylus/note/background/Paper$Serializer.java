/*
 * Lets Gson write a Paper as one JSON string primitive holding its toString() form.
 * Paper$Deserializer reads this form back, and BackgroundSegment also saves it.
 */
package com.motorola.stylus.note.background;

import com.google.gson.JsonElement;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;

import app.paper.Paper;

import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public final class Paper$Serializer implements JsonSerializer<Paper> {
    @Override
    public final JsonElement serialize(Paper src, Type typeOfSrc, JsonSerializationContext context) {
        Intrinsics.checkNotNullParameter(src, "src");
        Intrinsics.checkNotNullParameter(typeOfSrc, "typeOfSrc");
        Intrinsics.checkNotNullParameter(context, "context");
        return new JsonPrimitive(src.toString());
    }
}
