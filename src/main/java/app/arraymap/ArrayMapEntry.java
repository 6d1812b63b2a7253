/*
 * Exposes one ArrayMap pair as a Map.Entry by keeping only the map and the key's slot. getKey,
 * getValue and setValue therefore act on whatever array the map holds at call time. Equality
 * compares both key and value, while the hash uses the key alone.
 */
package app.arraymap;

import java.util.Map;

public final class ArrayMapEntry implements Map.Entry {
    public final int index;
    public final ArrayMap map;

    public ArrayMapEntry(ArrayMap arrayMap2, int i) {
        this.map = arrayMap2;
        this.index = i;
    }

    @Override // java.util.Map.Entry
    public final boolean equals(Object obj) {
        if (!(obj instanceof ArrayMapEntry)) {
            return false;
        }
        ArrayMapEntry arrayMapEntry = (ArrayMapEntry)obj;
        return this.getKey().equals(arrayMapEntry.getKey()) && this.getValue().equals(arrayMapEntry.getValue());
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        return this.map.elements[this.index];
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        return this.map.elements[this.index + 1];
    }

    @Override // java.util.Map.Entry
    public final int hashCode() {
        return this.getKey().hashCode();
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object obj) {
        // Rejects null, as ArrayMap.put does, then writes directly into the map's array.
        if (obj == null) {
            throw new NullPointerException("Key or value must not be null.");
        }
        Object value = this.getValue();
        this.map.elements[this.index + 1] = obj;
        return value;
    }
}
