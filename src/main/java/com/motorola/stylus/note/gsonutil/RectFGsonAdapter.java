/*
 * Gson adapter that writes a RectF as a JSON object with float fields left, top, right and bottom,
 * and rebuilds a RectF from such an object. For example, RectF(1, 2, 3, 4) becomes
 * {"left":1.0,"top":2.0,"right":3.0,"bottom":4.0}, and reading that back gives the same four
 * values.
 */
package com.motorola.stylus.note.gsonutil;

import android.graphics.RectF;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class RectFGsonAdapter implements JsonDeserializer, JsonSerializer {
    @Override
    public final JsonElement serialize(Object obj, Type type, JsonSerializationContext jsonSerializationContext) {
        RectF rectF = (RectF) obj;
        JsonObject json = new JsonObject();
        json.add("left", new JsonPrimitive(Float.valueOf(rectF.left)));
        json.add("top", new JsonPrimitive(Float.valueOf(rectF.top)));
        json.add("right", new JsonPrimitive(Float.valueOf(rectF.right)));
        json.add("bottom", new JsonPrimitive(Float.valueOf(rectF.bottom)));
        return json;
    }

    @Override
    public final Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext deserializationContext) {
        JsonObject json = jsonElement.getAsJsonObject();
        // All four keys are required: a missing key makes json.get return null and the getAsFloat
        // call then throws.
        return new RectF(json.get("left").getAsFloat(), json.get("top").getAsFloat(), json.get("right").getAsFloat(), json.get("bottom").getAsFloat());
    }
}
