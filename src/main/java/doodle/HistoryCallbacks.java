package doodle;

import com.motorola.stylus.note.HistoryListener;

/**
 * The history listeners of the editor, chosen by kind (0 a doodle controller, 1 the draw
 * container, 2 the draw layers' parent); HistoryRecorder runs the kind's branch on the target.
 */
public final class HistoryCallbacks implements HistoryListener {
    /**
     * kind picks the branch, and target must be of the type that kind names.
     */
    public final int kind;
    public final Object target;

    public HistoryCallbacks(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
