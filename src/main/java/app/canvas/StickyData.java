/*
 * Holds a note's sticky records as a Gson-serialized list of segments, plus the rect the stickies
 * were drawn in. StickyLayer appends history to the list in writeSegments, refills it with a copy
 * of each sticky's segment in deleteNote, and stores the drawn rect from getRect for
 * unlimited-canvas notes. Emptiness, equality and hash depend only on the segments, so two values
 * that differ only in the rect compare equal.
 */
package app.canvas;

import android.graphics.RectF;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.motorola.stylus.note.EmptyCheckable;
import com.motorola.stylus.note.NoteSegment;

import java.util.LinkedList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class StickyData implements EmptyCheckable {

    @Expose
    @SerializedName("segments")
    private final List<NoteSegment> segments;

    @Expose
    @SerializedName("sticky_drawn_rect")
    private RectF stickyDrawnRect;

    public StickyData() {
        // The list is created once and getSegments hands out this same instance, so callers' edits
        // land here.
        this.segments = new LinkedList();
        this.stickyDrawnRect = new RectF();
    }

    public final List getSegments() {
        return this.segments;
    }

    public RectF getStickyDrawnRect() {
        return this.stickyDrawnRect;
    }

    public void setStickyDrawnRect(RectF stickyDrawnRect) {
        this.stickyDrawnRect = stickyDrawnRect;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StickyData)) {
            return false;
        }
        StickyData stickyData = (StickyData) obj;
        if(!Intrinsics.areEqual(this.segments, stickyData.segments)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.segments.hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.segments.isEmpty();
    }

    public final String toString() {
        return "StickyData(segments=" + this.segments + ")";
    }
}
