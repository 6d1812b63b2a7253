/*
 * Converts NoteType to and from Gson JSON. Writing always produces the constant's name. Reading
 * accepts either that name or a numeric id, and anything else becomes DRAW.
 */
package com.motorola.stylus.note;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import kotlin.Result;

public final class NoteTypeGsonAdapter implements JsonDeserializer<NoteType>, JsonSerializer<NoteType> {
    @Override
    public final NoteType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Intrinsics.checkNotNullParameter(json, "json");
        String noteType = json.getAsString();
        NoteType[] values = NoteType.values();
        int length = values.length;
        int i = 0;
        NoteType matched;
        while (true) {
            if (i >= length) {
                matched = null;
                break;
            }
            matched = values[i];
            if (Intrinsics.areEqual(matched.name(), noteType)) {
                break;
            }
            i++;
        }
        if (matched == null) {
            // Not an enum name: fall back to the numeric type id, DRAW when it can't be read
            Object mapToDataNoteType;
            try {
                // getAsInt also parses numeric strings, so "3" gives AUDIO. ALLNOTES has no
                // number, and any id outside 1 to 7, such as 0 or 8, gives DRAW.
                switch (json.getAsInt()) {
                    case 1:
                        mapToDataNoteType = NoteType.DRAW;
                        break;
                    case 2:
                        mapToDataNoteType = NoteType.TEXT;
                        break;
                    case 3:
                        mapToDataNoteType = NoteType.AUDIO;
                        break;
                    case 4:
                        mapToDataNoteType = NoteType.CHECKLIST;
                        break;
                    case 5:
                        mapToDataNoteType = NoteType.UNLIMITEDCANVAS;
                        break;
                    case 6:
                        mapToDataNoteType = NoteType.MERGEDNOTE;
                        break;
                    case 7:
                        mapToDataNoteType = NoteType.JOURNALNOTE;
                        break;
                    default:
                        mapToDataNoteType = NoteType.DRAW;
                        break;
                }
            } catch (Throwable e) {
                // A value that getAsInt cannot read, such as "text", ends up here. createFailure
                // wraps the exception as a Result.Failure, which the instanceof check just below
                // turns into DRAW.
                mapToDataNoteType = ResultKt.createFailure(e);
            }
            matched = (NoteType) (mapToDataNoteType instanceof Result.Failure ? NoteType.DRAW : mapToDataNoteType);
        }
        return matched;
    }

    @Override
    public final JsonElement serialize(NoteType notetype, Type typeOfSrc, JsonSerializationContext context) {
        Intrinsics.checkNotNullParameter(notetype, "src");
        // Only the name is written, so numeric ids are accepted on read but never produced.
        return new JsonPrimitive(notetype.name());
    }
}
