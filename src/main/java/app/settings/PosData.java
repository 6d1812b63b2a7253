/*
 * Immutable value made of a title, a package name and a selected flag, with field-by-field
 * equality and a data-class style string.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;

public final class PosData {

    public final String title;
    public final String pkg;
    public final boolean selected;

    public PosData(boolean selected, String title, String pkg) {
        this.title = title;
        this.pkg = pkg;
        this.selected = selected;
    }


    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PosData)) {
            return false;
        }
        PosData other = (PosData) obj;
        // areEqual is null-safe, so two null titles or two null packages compare equal.
        if (!Intrinsics.areEqual(this.title, other.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pkg, other.pkg)) {
            return false;
        }
        return this.selected == other.selected;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.title.hashCode();
        // Computes (title hash * 31 + pkg hash) * 31 + selected hash, where true hashes to 1231
        // and false to 1237. A null title or pkg throws NullPointerException here, even though
        // equals accepts them.
        return Boolean.hashCode(this.selected) + (hashCode * 31 + this.pkg.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        return "PosData(title=" + this.title + ", pkg=" + this.pkg + ", isSelected=" + this.selected + ")";
    }
}
