/*
 * A Predicate over note segments, chosen by type. Every case keeps only non-blank segments, and
 * types 1, 2 and 3 also require a checklist, text layer or photo layer extra.
 */
package com.motorola.stylus.note;

import com.motorola.stylus.note.audio.my.AudioLayerExtra;
import com.motorola.stylus.note.checklist.ChecklistExtra;
import com.motorola.stylus.note.photo.PhotoLayerExtra;
import com.motorola.stylus.note.text.TextLayerExtra;

import java.util.function.Predicate;

public final class ExtraTypeFilter implements Predicate {
    public final int type;

    public ExtraTypeFilter(int type) {
        this.type = type;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        switch (this.type) {
            case 0:
                // Type 0 accepts any NoteSegment, while the other cases first cast to Extra.
                return !((NoteSegment) obj).isBlank();
            case 1:
                Extra extra = (Extra) obj;
                return (extra instanceof ChecklistExtra) && !extra.isBlank();
            case 2:
                Extra extra2 = (Extra) obj;
                return (extra2 instanceof TextLayerExtra) && !extra2.isBlank();
            case 3:
                Extra extra3 = (Extra) obj;
                return (extra3 instanceof PhotoLayerExtra) && !extra3.isBlank();
            // Any type other than 0 to 3 acts as the audio filter, so type 4 and type 7 both keep
            // only non-blank AudioLayerExtra items.
            default:
                Extra extra4 = (Extra) obj;
                return (extra4 instanceof AudioLayerExtra) && !extra4.isBlank();
        }
    }
}
