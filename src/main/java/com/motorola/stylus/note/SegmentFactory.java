/*
 * Maps each layer number to its SegmentCreators entry, and builds a segment from JSON by looking
 * up the layer number in the ly key.
 */
package com.motorola.stylus.note;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class SegmentFactory {
    public static final LinkedHashMap segmentCreators;

    static {
        SegmentFactory factory = new SegmentFactory();
        // The map is assigned before the register calls because register writes into this static
        // field.
        segmentCreators = new LinkedHashMap();
        factory.register(1, SegmentCreators.BACKGROUND);
        factory.register(2, SegmentCreators.DOODLE);
        factory.register(4, SegmentCreators.STICKY);
        factory.register(10, SegmentCreators.PHOTO);
        factory.register(9, SegmentCreators.TEXT);
        factory.register(11, SegmentCreators.AUDIO);
        factory.register(13, SegmentCreators.CHECKLIST);
    }

    @Keep
    public final void register(int layer, SegmentCreators creator) {
        Intrinsics.checkNotNullParameter(creator, "creator");
        (SegmentFactory.segmentCreators).put(Integer.valueOf(layer), creator);
    }

    public static NoteSegment create(JSONObject json, BasicInfo basic) {
        // basic is checked before json, so a null basic throws even when json is null.
        Intrinsics.checkNotNullParameter(basic, "basic");
        NoteSegment create;
        if (json != null) {
            // A missing ly counts as layer 2, which maps to the doodle creator. A layer with no
            // entry, such as 5, gives null.
            SegmentCreators creator = (SegmentCreators) (SegmentFactory.segmentCreators).get(Integer.valueOf(json.optInt("ly", 2)));
            create = creator != null ? (NoteSegment) creator.create(json, basic, Boolean.FALSE) : null;
        } else {
            create = null;
        }
        return create;
    }
}
