/*
 * A Gson adapter for the NoteSegment hierarchy. Serializing writes the segment's own fields and
 * adds its owner_layer. Deserializing reads owner_layer and, for sticky segments, segment_type and
 * sticky_type. It then picks a concrete class and lets Gson read the object as that class.
 * Combinations it does not recognise come back as null rather than as an error.
 */
package com.motorola.stylus.note;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.motorola.stylus.note.doodle.stroke.DoodleSegment;
import com.motorola.stylus.note.sticky.TransformSegment;
import com.motorola.stylus.note.sticky.img.ImageStickyCreateSegment;
import com.motorola.stylus.note.sticky.text.TextInfoSegment;
import com.motorola.stylus.note.sticky.text.TextStickyChangeSegment;
import com.motorola.stylus.note.sticky.text.TextStickyCreateSegment;
import com.motorola.stylus.note.text.TextLayerExtra;

import java.lang.reflect.Type;

public final class SegmentDeserializer implements JsonDeserializer<NoteSegment>, JsonSerializer<NoteSegment> {
    @Override
    public final NoteSegment deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Intrinsics.checkNotNullParameter(json, "json");
        Intrinsics.checkNotNullParameter(context, "context");
        Class cls = null;
        // owner_layer (and for stickies segment_type / sticky_type) selects the concrete segment class
        JsonElement ownerLayerElement = json.getAsJsonObject().get("owner_layer");
        Integer valueOf = ownerLayerElement != null ? Integer.valueOf(ownerLayerElement.getAsInt()) : null;
        // Only layers 2, 9 and 4 are handled here. Layers 1, 10, 11 and 13, which SegmentFactory
        // does register, come back as null through this path.
        if (valueOf != null && valueOf.intValue() == 2) {
            cls = DoodleSegment.class;
        } else if (valueOf != null && valueOf.intValue() == 9) {
            cls = TextLayerExtra.class;
        } else if (valueOf != null && valueOf.intValue() == 4) {
            JsonElement segmentTypeElement = json.getAsJsonObject().get("segment_type");
            Integer valueOf2 = segmentTypeElement != null ? Integer.valueOf(segmentTypeElement.getAsInt()) : null;
            // For example, {"owner_layer":4,"segment_type":1,"sticky_type":2} selects
            // ImageStickyCreateSegment. The same object without sticky_type selects nothing and
            // yields null.
            if (valueOf2 != null && valueOf2.intValue() == 1) {
                JsonElement stickyTypeElement = json.getAsJsonObject().get("sticky_type");
                Integer valueOf3 = stickyTypeElement != null ? Integer.valueOf(stickyTypeElement.getAsInt()) : null;
                if (valueOf3 != null && valueOf3.intValue() == 1) {
                    cls = TextStickyCreateSegment.class;
                } else if (valueOf3 != null && valueOf3.intValue() == 2) {
                    cls = ImageStickyCreateSegment.class;
                }
            } else if (valueOf2 != null && valueOf2.intValue() == 2) {
                cls = TransformSegment.class;
            } else if (valueOf2 != null && valueOf2.intValue() == 3) {
                cls = TextInfoSegment.class;
            } else if (valueOf2 != null && valueOf2.intValue() == 4) {
                cls = TextStickyChangeSegment.class;
            }
        }
        // An unmatched object yields null instead of an exception, so callers of this adapter
        // receive null segments.
        if (cls == null) {
            return null;
        }
        return (NoteSegment) context.deserialize(json, cls);
    }

    @Override
    public final JsonElement serialize(NoteSegment noteSegment, Type typeOfSrc, JsonSerializationContext context) {
        Intrinsics.checkNotNullParameter(noteSegment, "src");
        Intrinsics.checkNotNullParameter(context, "context");
        Class cls = noteSegment.getClass();
        // Serializing with the runtime class keeps the subclass's own fields in the output.
        JsonObject jsonObject = context.serialize(noteSegment, cls).getAsJsonObject();
        // Only owner_layer is added here. For layer 4 to round-trip, the segment_type and
        // sticky_type that deserialize needs must already be among the segment's own serialized
        // fields.
        jsonObject.add("owner_layer", new JsonPrimitive(Integer.valueOf(noteSegment.getOwnerLayer())));
        return jsonObject;
    }
}
