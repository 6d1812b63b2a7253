package com.motorola.stylus.note;

import android.app.Activity;
import android.util.SparseArray;

import com.motorola.stylus.note.background.BackgroundSegment;
import com.motorola.stylus.note.doodle.stroke.DoodleSegment;
import com.motorola.stylus.note.draw.DrawContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import app.doodle.DoodleController;
import doodle.HistoryCallbacks;
import app.draw.DrawLayerParent;
import app.account.AppUtils;
import app.paper.Paper;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Single undo/redo history capped at maxHistory entries. doneBottom marks the oldest entry that
 * undo may not go past.
 */
public final class HistoryRecorder implements NoteRecorder {
    public String extractDir;
    public final int maxHistory = 20;
    public final ArrayList listeners = new ArrayList();
    public final UndoRedoState history = new UndoRedoState(null, null, 7);
    /** The segments recorded since the note was last saved; a layer's save moves its own out. */
    public final Pending pending = new Pending();

    public static final class Pending {
        public final ArrayList<NoteSegment> segments = new ArrayList<>();
    }

    public HistoryRecorder() {
        new SparseArray();
    }

    public static void trimHistory(HistoryRecorder recorder, UndoRedoState state) {
        int size = state.done.size();
        int max = recorder.maxHistory;
        if (size > max) {
            // The oldest entries are not removed; undo is only blocked beyond them. Example: 25
            // entries with max 20 give doneBottom 4, so at most 20 undos.
            state.doneBottom = state.done.size() - max - 1;
        }
    }

    public final void addListener(HistoryCallbacks l) {
        ArrayList arrayList = this.listeners;
        if (!arrayList.contains(l)) {
            arrayList.add(l);
        }
    }

    public final void clearRedoStack() {
        LinkedList list = this.history.undo;
        for (NoteSegment segment : (LinkedList<NoteSegment>) list) {
            // Each discarded redo segment is recycled against extractDir before the list is
            // cleared.
            segment.recycle(this.extractDir);
        }
        list.clear();
    }

    public final void notifyListeners(NoteSegment segment, boolean contentChanged) {
        for (HistoryListener listener : (ArrayList<HistoryListener>) this.listeners) {
            HistoryCallbacks callbacks = (HistoryCallbacks) listener;
            Object target = callbacks.target;
            switch (callbacks.kind) {
                case 0:
                    Intrinsics.checkNotNullParameter(segment, "segment");
                    if (contentChanged && !(segment instanceof DoodleSegment) && !(segment instanceof BackgroundSegment)) {
                        ((DoodleController) target).getDoodleView().invalidate();
                    }
                    break;
                case 1: {
                    Intrinsics.checkNotNullParameter(segment, "<anonymous parameter 0>");
                    DrawContainer container = (DrawContainer) target;
                    UndoRedoState state = ((HistoryRecorder) container.getNoteRecorder()).history;
                    // Undo is possible only while done holds more than doneBottom + 1 entries,
                    // the same test undo() uses.
                    boolean canUndo = state.done.size() - 1 > state.doneBottom;
                    container.getUndoItem().setEnabled(canUndo);
                    boolean canRedo = !((HistoryRecorder) container.getNoteRecorder()).history.undo.isEmpty();
                    container.getRedoItem().setEnabled(canRedo);
                    if (contentChanged) {
                        // the editor's view model marks the note edited
                        container.markDirty();
                    }
                    // the action bar shows the undo and redo items again
                    ((Activity) container.getContext()).invalidateOptionsMenu();
                    break;
                }
                case 2:
                    Intrinsics.checkNotNullParameter(segment, "segment");
                    if (segment instanceof BackgroundSegment) {
                        DrawLayerParent layer = (DrawLayerParent) target;
                        Paper paper = ((BackgroundSegment) segment).getPaper();
                        Intrinsics.checkNotNullParameter(layer, "<this>");
                        Intrinsics.checkNotNullParameter(paper, "paper");
                        // every layer of the parent takes the paper
                        AppUtils.INSTANCE.forEachLayer(layer, noteLayer -> {
                            noteLayer.onPaperChanged(paper);
                            return Unit.INSTANCE;
                        });
                    }
                    ((DrawLayerParent) target).refreshLayers();
                    break;
                default:
                    Intrinsics.checkNotNullParameter(segment, "<anonymous parameter 0>");
                    // no listener of another kind is registered in the tree
                    break;
            }
        }
    }

    public final void notifySegmentAdded(NoteSegment segment) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            switch (((HistoryCallbacks) (HistoryListener) it.next()).kind) {
                case 0:
                    Intrinsics.checkNotNullParameter(segment, "segment");
                    break;
                case 1:
                    Intrinsics.checkNotNullParameter(segment, "segment");
                    break;
                case 2:
                    Intrinsics.checkNotNullParameter(segment, "segment");
                    break;
                default:
                    Intrinsics.checkNotNullParameter(segment, "segment");
                    break;
            }
        }
    }

    public final void addSegment(NoteSegment segment) {
        Intrinsics.checkNotNullParameter(segment, "segment");
        notifySegmentAdded(segment);
        // Segments that report they are not part of history are announced to listeners but not
        // stored.
        if (segment.addToHistory()) {
            UndoRedoState history2 = this.history;
            history2.done.push(segment);
            trimHistory(this, history2);
            this.pending.segments.add(segment);
        }
    }

    /** Takes back a segment that a stroke added and then cancelled; notify tells the listeners. */
    public final void removeSegment(NoteSegment segment, boolean notify) {
        Intrinsics.checkNotNullParameter(segment, "segment");
        this.pending.segments.remove(segment);
        if (this.history.done.remove(segment) && notify) {
            notifyListeners(segment, true);
        }
    }

    /** An eraser or lasso stroke ended: its segment (added at the down) changed the content. */
    public final void finishStroke() {
        NoteSegment segment = (NoteSegment) this.history.done.peekFirst();
        if (segment != null) {
            notifyListeners(segment, true);
        }
    }

    /** The stroke under way ends; false when it was cancelled and changed nothing. */
    public final void endStroke(boolean contentChanged) {
        if (contentChanged) {
            finishStroke();
        }
    }

    public final void undo(boolean contentChanged) {
        UndoRedoState history2 = this.history;
        if (history2.done.size() - 1 > history2.doneBottom) {
            NoteSegment segment = (NoteSegment) history2.done.pop();
            // Popped segments move to the redo list only when contentChanged is true. Otherwise
            // they are dropped, as the pop already happened.
            if (segment != null && contentChanged) {
                notifySegmentAdded(segment);
                LinkedList list = history2.undo;
                list.push(segment);
                // The redo list is capped at maxHistory by dropping its oldest entry.
                if (list.size() > maxHistory) {
                    list.removeLast();
                }
                notifyListeners(segment, true);
            }
        }
    }

    /** Puts the last undone segment back on the done list, as undo took it off. */
    public final void redo(boolean contentChanged) {
        UndoRedoState history2 = this.history;
        if (!history2.undo.isEmpty()) {
            NoteSegment segment = (NoteSegment) history2.undo.pop();
            if (segment != null && contentChanged) {
                notifySegmentAdded(segment);
                history2.done.push(segment);
                trimHistory(this, history2);
                notifyListeners(segment, true);
            }
        }
    }
}
