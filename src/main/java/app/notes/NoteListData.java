/*
 * Value object that pairs a note list with a BitSet. It is compared, hashed and printed by both
 * fields together, and the constructor rejects null for either one.
 */
package app.notes;

import kotlin.jvm.internal.Intrinsics;

import java.util.BitSet;
import java.util.List;

public final class NoteListData {
    public final List noteList;
    public final BitSet bitSet;

    public NoteListData(List noteList, BitSet bitSet) {
        Intrinsics.checkNotNullParameter(noteList, "noteList");
        Intrinsics.checkNotNullParameter(bitSet, "bitSet");
        this.noteList = noteList;
        this.bitSet = bitSet;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof NoteListData)) {
            return false;
        }
        NoteListData noteListData = (NoteListData) object;
        List otherList = noteListData.noteList;
        if (!Intrinsics.areEqual(this.noteList, otherList)) {
            return false;
        }
        if (!Intrinsics.areEqual(bitSet, noteListData.bitSet)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Both fields feed the hash, as 31 times the list hash plus the bit set hash. For example,
        // a list hash of 2 and a bit set hash of 5 give 67, and equal objects always give equal
        // hashes.
        int result = noteList.hashCode() * 31;
        return bitSet.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "ListData(noteList=" + noteList + ", bitSet=" + bitSet + ")";
    }
}
