/*
 * A value object for undo and redo state: two linked lists, done and undo, plus an int doneBottom
 * that starts at -1. All three fields take part in equality, hashing and printing.
 */
package com.motorola.stylus.note;

import common.AppLog;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedList;

public final class UndoRedoState {

    public final LinkedList done;

    public final LinkedList undo;

    public int doneBottom;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UndoRedoState)) {
            return false;
        }
        UndoRedoState undoRedoState = (UndoRedoState) obj;
        // List equality compares elements in order, so the same entries in a different order make
        // two states unequal.
        if (!Intrinsics.areEqual(this.done, undoRedoState.done)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.undo, undoRedoState.undo)) {
            return false;
        }
        if (this.doneBottom == undoRedoState.doneBottom) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // This computes 961 * done + 31 * undo + doneBottom, so the two lists are weighted
        // differently and swapping them changes the hash.
        return Integer.hashCode(this.doneBottom) + ((this.undo.hashCode() + (this.done.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("Data(done=");
        sb2.append(this.done);
        sb2.append(", undo=");
        sb2.append(this.undo);
        sb2.append(", doneBottom=");
        return AppLog.k(sb2, this.doneBottom, ')');
    }

    public UndoRedoState(LinkedList done, LinkedList undo, int defaults) {
        // Bit 1 and bit 2 replace the given lists with new empty ones.
        if ((defaults & 1) != 0) {
            done = new LinkedList();
        }
        if ((defaults & 2) != 0) {
            undo = new LinkedList();
        }
        // The checks run after the defaults, so a null list passes only when its bit is set;
        // defaults 3 replaces both lists, while 0 requires both to be given.
        Intrinsics.checkNotNullParameter(done, "done");
        Intrinsics.checkNotNullParameter(undo, "undo");
        this.done = done;
        this.undo = undo;
        // Every new state starts with doneBottom at -1, whatever lists it was given.
        this.doneBottom = -1;
    }
}
