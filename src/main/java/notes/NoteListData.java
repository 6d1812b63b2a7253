/*
 * Snapshot pairing a note list with a BitSet in which the bit at each index belongs to the note at
 * that list position, which is how NoteDiffCallback reads them.
 */
package notes;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;


public final class NoteListData {
    public final BitSet bitSet;
    public final List noteList;

    public NoteListData(List arrayList, BitSet bitSet) {
        // Both arguments must be non-null; a null throws at once.
        Intrinsics.checkNotNullParameter(arrayList, "noteList");
        Intrinsics.checkNotNullParameter(bitSet, "bitSet");
        this.noteList = arrayList;
        this.bitSet = bitSet;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NoteListData)) {
            return false;
        }
        NoteListData noteListData = (NoteListData) obj;
        // Two snapshots are equal only when their lists and their bit sets are both equal.
        if (!Intrinsics.areEqual(this.noteList, noteListData.noteList)) {
            return false;
        }
        return Intrinsics.areEqual(this.bitSet, noteListData.bitSet);
    }

    public int hashCode() {
        // The hash is the bitSet hash plus 31 times the list hash, built from the same two fields
        // equals compares.
        return this.bitSet.hashCode() + (this.noteList.hashCode() * 31);
    }

    public String toString() {
        return "ListData(noteList=" + this.noteList + ", bitSet=" + this.bitSet + ")";
    }
}
