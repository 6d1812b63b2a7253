/*
 * Implements Map over one flat Object array that stores each key at an even slot and its value in
 * the next slot, with a null array meaning an empty map. get, containsKey, put and remove all find
 * keys through the linear scan in indexOf. Adding a new key, putAll and remove each build a new
 * array of exactly the needed length. Keys and values must be non-null. keySet and values return
 * unmodifiable copies, while entrySet entries read the map's current array by slot index.
 */
package app.arraymap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class ArrayMap implements Map {
    /**
     * Keys sit at slots 0, 2, 4 and so on, each followed by its value. A null array and a
     * zero-length array both count as empty.
     */
    public Object[] elements;

    /**
     * Returns the even slot of the key, or -1 for a null key or an empty map. Stepping by two
     * keeps values from matching, so with {"a", 1, "b", 2}, indexOf("b") returns 2.
     */
    public final int indexOf(final Object obj) {
        if (!this.isEmpty() && obj != null) {
            for (int i = 0; i < this.elements.length; i += 2) {
                if (obj.equals(this.elements[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public final void clear() {
        // Setting the array to null is enough, because isEmpty, size and put all treat null as
        // empty.
        this.elements = null;
    }

    @Override
    public final boolean containsKey(final Object obj) {
        return this.indexOf(obj) >= 0;
    }

    @Override
    public final boolean containsValue(final Object obj) {
        if (!this.isEmpty() && obj != null) {
            for (int i = 1; i < this.elements.length; i += 2) {
                if (obj.equals(this.elements[i])) {
                    // The loop index starts at 1, so this always yields true.
                    return i >= 0;
                }
            }
        }
        return false;
    }

    @Override
    public final Set entrySet() {
        if (this.isEmpty()) {
            return Collections.emptySet();
        }
        // Each entry keeps only its key slot and reads through to the map's array on every call.
        // The LinkedHashSet keeps insertion order.
        final LinkedHashSet<ArrayMapEntry> set = new LinkedHashSet<>();
        for (int i = 0; i < this.elements.length; i += 2) {
            set.add(new ArrayMapEntry(this, i));
        }
        return Collections.unmodifiableSet(set);
    }

    @Override
    public final Object get(final Object obj) {
        final int index = this.indexOf(obj);
        if (index < 0) {
            return null;
        }
        return this.elements[index + 1];
    }

    @Override
    public final boolean isEmpty() {
        return this.elements == null || this.elements.length == 0;
    }

    @Override
    public final Set keySet() {
        if (this.isEmpty()) {
            return Collections.emptySet();
        }
        final LinkedHashSet<Object> set = new LinkedHashSet<>();
        for (int i = 0; i < this.elements.length; i += 2) {
            set.add(this.elements[i]);
        }
        return Collections.unmodifiableSet((Set<?>)set);
    }

    @Override
    public final Object put(final Object obj, final Object obj2) {
        // Rejecting nulls lets indexOf and containsValue treat a null argument as never present.
        if (obj == null || obj2 == null) {
            throw new NullPointerException("Key or value must not be null.");
        }
        if (this.elements == null) {
            this.elements = new Object[] { obj, obj2 };
            return null;
        }
        final int index = this.indexOf(obj);
        if (index < 0) {
            final int length = this.elements.length;
            // A new key copies the pairs into an array two slots longer and appends the pair, so
            // length 4 becomes 6, with the key at 4 and the value at 5.
            final Object[] elements = new Object[length + 2];
            System.arraycopy(this.elements, 0, elements, 0, length);
            elements[length] = obj;
            elements[length + 1] = obj2;
            this.elements = elements;
            return null;
        }
        // For an existing key, the value is replaced in place and the old one is returned, so the
        // size is unchanged.
        final Object value = this.elements[index + 1];
        this.elements[index + 1] = obj2;
        return value;
    }

    @Override
    public final void putAll(final Map map) {
        if (this.elements == null || this.elements.length == 0) {
            // When the map is empty, this allocates exactly two slots per incoming entry and fills
            // them pair by pair without searching for duplicates.
            this.elements = new Object[map.size() << 1];
            int n = 0;
            for (final Object o : map.entrySet()) {
                Object value = ((Map.Entry) o).getKey();
                if (value == null) {
                    throw new NullPointerException("Key or value must not be null.");
                }
                value = ((Map.Entry) o).getValue();
                if (value == null) {
                    throw new NullPointerException("Key or value must not be null.");
                }
                final Object[] elements = this.elements;
                final int n2 = n + 1;
                elements[n] = ((Map.Entry) o).getKey();
                this.elements[n2] = ((Map.Entry) o).getValue();
                n = n2 + 1;
            }
        }
        else {
            // Sized for the worst case, where every incoming key is new.
            final int minimumCapacity = this.elements.length + (map.size() << 1);
            final Object[] copy = new Object[minimumCapacity];
            final int length = this.elements.length;
            System.arraycopy(this.elements, 0, copy, 0, length);
            int n3 = length;
            for (final Object next : map.entrySet()) {
                Object value2 = ((Map.Entry) next).getKey();
                if (value2 == null) {
                    throw new NullPointerException("Key or value must not be null.");
                }
                value2 = ((Map.Entry) next).getValue();
                if (value2 == null) {
                    throw new NullPointerException("Key or value must not be null.");
                }
                // indexOf searches the old array, so only keys present before this call are
                // overwritten in the copy; all other keys are appended at n3.
                final int index = this.indexOf(((Map.Entry) next).getKey());
                if (index >= 0) {
                    copy[index + 1] = ((Map.Entry) next).getValue();
                }
                else {
                    final int n4 = n3 + 1;
                    copy[n3] = ((Map.Entry) next).getKey();
                    n3 = n4 + 1;
                    copy[n4] = ((Map.Entry) next).getValue();
                }
            }
            // Trims the array when some keys overlapped. With 2 stored pairs and 3 incoming
            // entries, 1 of them already present, the capacity is 10, n3 ends at 8 and an 8-slot
            // array is kept.
            if (n3 < minimumCapacity) {
                final Object[] copy2 = new Object[n3];
                System.arraycopy(copy, 0, copy2, 0, n3);
                this.elements = copy2;
            }
            else {
                this.elements = copy;
            }
        }
    }

    @Override
    public final Object remove(final Object obj) {
        final int index = this.indexOf(obj);
        if (index < 0) {
            return null;
        }
        final Object o = this.elements[index + 1];
        final int length = this.elements.length;
        // Removing the last pair returns the map to the null empty state.
        if (length == 2) {
            this.elements = null;
        }
        else {
            // Copies the slots before the pair, then moves the slots after it down by two. For
            // length 6 and index 2, slots 0–1 stay and slots 4–5 move to 2–3.
            final Object[] elements = new Object[length - 2];
            System.arraycopy(this.elements, 0, elements, 0, index);
            System.arraycopy(this.elements, index + 2, elements, index, length - index - 2);
            this.elements = elements;
        }
        return o;
    }

    @Override
    public final int size() {
        if (this.elements == null) {
            return 0;
        }
        return this.elements.length >> 1;
    }

    @Override
    public final Collection values() {
        if (this.isEmpty()) {
            // An empty map returns an empty set; otherwise the values come back as an unmodifiable
            // list in slot order.
            return Collections.emptySet();
        }
        final ArrayList<Object> list = new ArrayList<>(this.elements.length >> 1);
        for (int i = 1; i < this.elements.length; i += 2) {
            list.add(this.elements[i]);
        }
        return Collections.unmodifiableList (list);
    }
}
