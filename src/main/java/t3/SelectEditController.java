package t3;

import com.galnolia.penengine.sdk.engine.INoteEngine;
import com.galnolia.penengine.sdk.operate.edit.IEditOperator;
import com.galnolia.penengine.sdk.operate.edit.ISelectObject;
import com.galnolia.penengine.sdk.operate.edit.PasteInfo;

/**
 * The lasso edit view's link to the pen engine: the engine and its edit operator, the view that
 * listens to it, the current selection and the last copy. Each edit goes to the selected object;
 * with nothing selected it does nothing.
 */
public final class SelectEditController {
    public Object view;
    public ISelectObject selectObject;
    public PasteInfo pasteInfo;
    public INoteEngine noteEngine;
    public IEditOperator editOperator;

    /**
     * The one place the selection is read, so every edit gets the same null check.
     */
    private ISelectObject selected() {
        return selectObject;
    }

    /** Ends the selection in the engine; the controller then holds none. */
    public void finishSelect() {
        ISelectObject selected = selected();
        if (selected != null) {
            selected.finishSelect();
        }
        // Cleared even when nothing was selected, so edits do nothing until a new selection is
        // set.
        selectObject = null;
    }

    public void doDelete() {
        ISelectObject selected = selected();
        if (selected != null) {
            selected.doDelete();
        }
    }

    public void doCopy() {
        ISelectObject selected = selected();
        if (selected != null) {
            selected.doCopy();
        }
    }

    public void doMove(float offsetX, float offsetY) {
        ISelectObject selected = selected();
        if (selected != null) {
            selected.doMove(offsetX, offsetY);
        }
    }

    public void doScale(float centerX, float centerY, float scale) {
        ISelectObject selected = selected();
        if (selected != null) {
            // The engine takes the scale first and then the centre, unlike this method's order.
            selected.doScale(scale, centerX, centerY);
        }
    }

    public void doRotate(float centerX, float centerY, float angle) {
        ISelectObject selected = selected();
        if (selected != null) {
            // The engine takes the angle first and then the centre, unlike this method's order.
            selected.doRotate(angle, centerX, centerY);
        }
    }

    public void startAction() {
        ISelectObject selected = selected();
        if (selected != null) {
            selected.startAction();
        }
    }

    public void stopAction() {
        ISelectObject selected = selected();
        if (selected != null) {
            selected.stopAction();
        }
    }

    public void cancelAction() {
        ISelectObject selected = selected();
        if (selected != null) {
            selected.cancelAction();
        }
    }
}
