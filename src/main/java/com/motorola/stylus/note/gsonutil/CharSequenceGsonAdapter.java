package com.motorola.stylus.note.gsonutil;

import com.google.gson.JsonElement;

import gson.JsonDeserializationContext;
import gson.JsonDeserializer;
import gson.JsonPrimitive;
import gson.JsonSerializationContext;
import gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Converts CharSequence values to and from JSON strings.
 */
public final class CharSequenceGsonAdapter implements JsonDeserializer, JsonSerializer {
    @Override
    public final JsonElement serialize(Object obj, Type type, JsonSerializationContext jsonSerializationContext) {
        CharSequence charSequence = (CharSequence) obj;
        // A null value becomes a JSON primitive wrapping null.
        return new JsonPrimitive(charSequence != null ? charSequence.toString() : null);
    }

    @Override
    public final Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext deserializationContext) {
        // Deserializes as a plain String, so styling on a spanned CharSequence is not kept.
        String string = jsonElement.getAsString();
        return string;
    }
}
