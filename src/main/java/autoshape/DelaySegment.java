/*
 * Wraps a doodle segment so it can sit in a java.util.concurrent.DelayQueue, keyed on the time of
 * its first point. getDelay makes a segment expire ShapeRecognitionQueue.delayToCommit
 * milliseconds after that first point, and compareTo orders segments by the same time, so both the
 * queue and the sort in sendBatch yield segments oldest first. Equality and hashing follow the
 * wrapped segment.
 */
package autoshape;

import com.motorola.stylus.note.doodle.stroke.DoodleSegment;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class DelaySegment implements Delayed {

    public final DoodleSegment s;

    public DelaySegment(DoodleSegment s) {
        this.s = s;
    }

    @Override // java.lang.Comparable
    public int compareTo(Delayed other) {
        int result = 0;
        if (other != this) {
            if (other instanceof DelaySegment) {
                DelaySegment delaySegment = (DelaySegment) other;
                long otherTime = (delaySegment.s.getLines().isEmpty() || delaySegment.s.getLines().get(0).points.isEmpty()) ? 0L : delaySegment.s.getLines().get(0).points.get(0).time;
                long ownTime = 0;
                if (!this.s.getLines().isEmpty() && !this.s.getLines().get(0).points.isEmpty()) {
                    ownTime = this.s.getLines().get(0).points.get(0).time;
                }
                long diff = ownTime - otherTime;
                // Equal start times fall back to the segments' hash codes; a tie whose hash is not
                // lower falls through to 1, so two distinct DelaySegments never compare as 0.
                if (diff < 0 || (diff <= 0 && this.s.hashCode() < delaySegment.s.hashCode())) {
                    return -1;
                }
            } else {
                // Other Delayed types are compared by remaining milliseconds: negative gives -1,
                // zero gives 0 and positive gives 1.
                long delay = getDelay(TimeUnit.MILLISECONDS) - other.getDelay(TimeUnit.MILLISECONDS);
                if (delay < 0) {
                    return -1;
                }
                if (delay <= 0) {
                    return result;
                }
            }
            result = 1;
        }
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DelaySegment)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.s, ((DelaySegment) obj).s)) {
            return false;
        }
        return true;
    }

    @Override // java.util.concurrent.Delayed
    public long getDelay(TimeUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        long firstTime = (this.s.getLines().isEmpty() || this.s.getLines().get(0).points.isEmpty()) ? 0L : this.s.getLines().get(0).points.get(0).time;
        // Example: first point at 10,000 ms, delayToCommit 500 and clock at 10,200 give 300 ms
        // left; a segment with no points uses 0 and is long overdue.
        long remaining = (firstTime - System.currentTimeMillis()) + ShapeRecognitionQueue.delayToCommit;
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        return unit.convert(remaining, timeUnit);
    }

    public int hashCode() {
        return this.s.hashCode();
    }

    public String toString() {
        return "DelaySegment(s=" + this.s + ")";
    }
}
