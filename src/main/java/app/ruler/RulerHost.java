package app.ruler;

import com.motorola.stylus.note.RestrictedZone;

/**
 * The ruler as the note's layers hold it: the zone the ruler covers, where strokes snap to its edge.
 */
public interface RulerHost {
    RestrictedZone getRestrictZone();
}
