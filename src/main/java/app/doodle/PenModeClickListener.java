/*
 * Handles clicks on the two mode buttons of an eraser menu: mode 0 switches to the pixel eraser,
 * and any other mode to the object eraser. A click selects the clicked view, deselects the other
 * button and records the choice in the menu's EraserState. It then notifies the state's owner
 * callback, moves the seek bar to the new mode's size and refreshes the eraser image.
 */
package app.doodle;

import android.view.View;
import android.widget.SeekBar;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;

public final class PenModeClickListener  implements View.OnClickListener {
    public final int mode;
    /**
     * The other mode's button, deselected when this one is clicked.
     */
    public final View penButton;
    public final EraserMenuItem owner;
    public final SeekBar seekBar;

    public PenModeClickListener(View view, EraserMenuItem eraserMenuItem, SeekBar progressBar, int mode) {
        this.mode = mode;
        this.penButton = view;
        this.owner = eraserMenuItem;
        this.seekBar = progressBar;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                view.setSelected(true);
                this.penButton.setSelected(false);
                // The cast assumes the menu's state object is an EraserState; any other type
                // throws ClassCastException.
                EraserState eraserState = (EraserState) this.owner.state;
                eraserState.setLastPixelEraser(true);
                // currentMode is assigned before the callback and the seek bar read it, so both
                // see the new mode.
                eraserState.currentMode = eraserState.pixelEraserMode;
                eraserState.owner.invoke(eraserState.currentMode);
                // The bar shows the size held by the chosen mode, since each mode object carries
                // its own size.
                this.seekBar.setProgress(eraserState.currentMode.getSize());
                this.owner.updateEraserImage();
                break;
            default:
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                view.setSelected(true);
                this.penButton.setSelected(false);
                EraserState eraserState2 = (EraserState) this.owner.state;
                eraserState2.setLastPixelEraser(false);
                eraserState2.currentMode = eraserState2.objectEraserMode;
                eraserState2.owner.invoke(eraserState2.currentMode);
                this.seekBar.setProgress(eraserState2.currentMode.getSize());
                this.owner.updateEraserImage();
                break;
        }
    }
}
