/*
 * Immutable value pairing an int id with a long time; ShapeReplaceCoroutine takes one from the
 * handler's pending list, uses id to pick the trail to redraw and stamps every replacement point
 * with time. Equality needs both fields, and hashCode is 31 times the id's hash plus the time's
 * hash.
 */
package autoshape;

public final class RecognizeTarget {

    public final int id;
    public final long time;

    public RecognizeTarget(int id, long time) {
        this.id = id;
        this.time = time;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecognizeTarget)) {
            return false;
        }
        RecognizeTarget recognizeTarget = (RecognizeTarget) obj;
        if (this.id != recognizeTarget.id) {
            return false;
        }
        return this.time == recognizeTarget.time;
    }

    public int hashCode() {
        return Long.hashCode(this.time) + (Integer.hashCode(this.id) * 31);
    }

    public String toString() {
        return "RecognizeTarget(id=" + this.id + ", time=" + this.time + ")";
    }
}
