/*
 * Wraps a map in a final field, and equality, hash code and text all delegate to that map. Two
 * instances holding equal entries are therefore equal and hash alike.
 */
package keys;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Attributes {
    /**
     * Shared empty instance backed by an unmodifiable map, so any write through its values throws
     * UnsupportedOperationException.
     */
    public static final Attributes EMPTY = new Attributes(Collections.unmodifiableMap(new HashMap()));
    public final Map values;

    public Attributes(Map map) {
        this.values = map;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Attributes)) {
            return false;
        }
        return this.values.equals(((Attributes) obj).values);
    }

    public int hashCode() {
        return this.values.hashCode();
    }

    public String toString() {
        return this.values.toString();
    }
}
