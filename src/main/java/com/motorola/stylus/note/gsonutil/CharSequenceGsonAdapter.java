/*
 * Gson adapter that writes any CharSequence as a JSON string of its toString() text, so styling
 * spans are not kept, and reads one back as a plain String.
 */
package com.motorola.stylus.note.gsonutil;

import com.google.gson.JsonElement;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class CharSequenceGsonAdapter implements JsonDeserializer, JsonSerializer {
    @Override
    public final JsonElement serialize(Object obj, Type type, JsonSerializationContext jsonSerializationContext) {
        CharSequence charSequence = (CharSequence) obj;
        return new JsonPrimitive(charSequence != null ? charSequence.toString() : null);
    }

    @Override
    public final Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext deserializationContext) {
        // A String is returned whatever type was requested, which fits any field declared as
        // CharSequence.
        String string = jsonElement.getAsString();
        return string;
    }
}
