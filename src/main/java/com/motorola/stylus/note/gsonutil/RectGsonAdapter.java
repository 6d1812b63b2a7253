/*
 * Gson adapter that writes an integer Rect as a JSON object with left, top, right and bottom
 * fields and builds a new Rect from such an object. For example, Rect(0, 0, 10, 20) becomes
 * {"left":0,"top":0,"right":10,"bottom":20}; it mirrors the RectF adapter but uses int values.
 */
package com.motorola.stylus.note.gsonutil;

import android.graphics.Rect;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class RectGsonAdapter implements JsonDeserializer, JsonSerializer {
    @Override
    public final JsonElement serialize(Object obj, Type type, JsonSerializationContext jsonSerializationContext) {
        Rect rect = (Rect) obj;
        JsonObject json = new JsonObject();
        json.add("left", new JsonPrimitive(Integer.valueOf(rect.left)));
        json.add("top", new JsonPrimitive(Integer.valueOf(rect.top)));
        json.add("right", new JsonPrimitive(Integer.valueOf(rect.right)));
        json.add("bottom", new JsonPrimitive(Integer.valueOf(rect.bottom)));
        return json;
    }

    @Override
    public final Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext deserializationContext) {
        JsonObject json = jsonElement.getAsJsonObject();
        // Each of the four keys must be present, since a missing one yields null from json.get and
        // getAsInt then throws.
        return new Rect(json.get("left").getAsInt(), json.get("top").getAsInt(), json.get("right").getAsInt(), json.get("bottom").getAsInt());
    }
}
