/*
 * DiffUtil callback that compares two snapshots of notes, each a NoteListData from either the
 * notes package or app.notes. The constructor used fixes type 0 or 1, and every method switches on
 * it to pick the casts. DiffUtil reads both sizes and asks areItemsTheSame to pair notes by real
 * path. For paired items it then asks areContentsTheSame, which also compares modify time and,
 * when checkContents is set, the matching bit in each snapshot's bitSet.
 */
package notes;

import kotlin.jvm.internal.Intrinsics;

import com.motorola.stylus.note.Note;

import androidx.recyclerview.widget.DiffUtil;


public final class NoteDiffCallback extends DiffUtil.Callback {

    /**
     * 0 means notes.NoteListData and 1 means app.notes.NoteListData; any value other than 0 takes
     * the app.notes branch.
     */
    public final int type;
    public final boolean checkContents;
    public final Object oldData;
    public final Object newData;

    public NoteDiffCallback(NoteListData noteListData, NoteListData noteListData2, boolean z) {
        this.type = 0;
        this.oldData = noteListData;
        this.newData = noteListData2;
        this.checkContents = z;
    }

    /**
     * Type 1: app.notes.NoteListData, with the same comparison rules.
     */
    public NoteDiffCallback(app.notes.NoteListData noteListData, app.notes.NoteListData noteListData2, boolean z) {
        this.type = 1;
        this.oldData = noteListData;
        this.newData = noteListData2;
        this.checkContents = z;
    }

    @Override // ButtonState
    public final boolean areContentsTheSame(int i, int i2) {
        // i indexes the old snapshot and i2 the new one, in both the note list and the bitSet.
        switch (this.type) {
            case 0:
                NoteListData noteListData = (NoteListData) this.oldData;
                // Modify time and real path must both be equal; paths compare null-safely, so two
                // null paths count as equal.
                boolean equals = ((Note.Header) noteListData.noteList.get(i)).getModifyTime() == ((Note.Header) ((NoteListData) this.newData).noteList.get(i2)).getModifyTime() && Intrinsics.areEqual(((Note.Header) noteListData.noteList.get(i)).getRealPath(), ((Note.Header) ((NoteListData) this.newData).noteList.get(i2)).getRealPath());
                boolean sameContents = equals && noteListData.bitSet.get(i) == ((NoteListData) this.newData).bitSet.get(i2);
                // Example: an old note at time 100 with its bit set, against the same note at time
                // 100 with its bit clear, counts as unchanged when checkContents is false but
                // changed when it is true. A bit flip alone therefore triggers a rebind only in
                // the second case.
                if (this.checkContents) {
                    return sameContents;
                }
                return equals;
            default:
                app.notes.NoteListData noteListData2 = (app.notes.NoteListData) this.oldData;
                boolean equals2 = ((Note.Header) noteListData2.noteList.get(i)).getModifyTime() == ((Note.Header) ((app.notes.NoteListData) this.newData).noteList.get(i2)).getModifyTime() && Intrinsics.areEqual(((Note.Header) noteListData2.noteList.get(i)).getRealPath(), ((Note.Header) ((app.notes.NoteListData) this.newData).noteList.get(i2)).getRealPath());
                boolean sameContents2 = equals2 && noteListData2.bitSet.get(i) == ((app.notes.NoteListData) this.newData).bitSet.get(i2);
                if (this.checkContents) {
                    return sameContents2;
                }
                return equals2;
        }
    }

    @Override // ButtonState
    public final boolean areItemsTheSame(int i, int i2) {
        switch (this.type) {
            case 0:
                // Identity is the real path alone, so a note whose path changes shows up as a
                // removal plus an insertion.
                return Intrinsics.areEqual(((Note.Header) ((NoteListData) this.oldData).noteList.get(i)).getRealPath(), ((Note.Header) ((NoteListData) this.newData).noteList.get(i2)).getRealPath());
            default:
                return Intrinsics.areEqual(((Note.Header) ((app.notes.NoteListData) this.oldData).noteList.get(i)).getRealPath(), ((Note.Header) ((app.notes.NoteListData) this.newData).noteList.get(i2)).getRealPath());
        }
    }

    @Override // ButtonState
    public final int getNewListSize() {
        switch (this.type) {
            case 0:
                return ((NoteListData) this.newData).noteList.size();
            default:
                return ((app.notes.NoteListData) this.newData).noteList.size();
        }
    }

    @Override // ButtonState
    public final int getOldListSize() {
        switch (this.type) {
            case 0:
                return ((NoteListData) this.oldData).noteList.size();
            default:
                return ((app.notes.NoteListData) this.oldData).noteList.size();
        }
    }
}
