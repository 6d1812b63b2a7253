/*
 * Value key that pairs a ComponentName with an int count, with equality, hashing and a
 * "flattened#count" string form.
 */
package app.settings;

import android.content.ComponentName;

public final class ComponentKey {

    public final ComponentName component;

    public final int count;


    public ComponentKey(ComponentName componentName, int i) {

        // getClass throws NullPointerException on a null component, so a key never holds null.
        componentName.getClass();
        this.component = componentName;
        this.count = i;
    }

    @Override
    public final boolean equals(Object other) {
        ComponentKey other2 = (ComponentKey) other;
        return other2.component.equals(this.component) && other2.count == this.count;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier mix, so two keys that are equal by equals always get equal
        // hashes.
        return 31 * this.component.hashCode() + this.count;
    }

    @Override
    public final String toString() {
        return this.component.flattenToString() + "#" + this.count;
    }
}
