/*
 * Show listener that fully expands a bottom sheet dialog when it appears. It finds the Material
 * design_bottom_sheet container and sets that container's behavior state. Every kind takes the
 * same steps.
 */
package app.note;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import app.note.actions.AudioRecordingPart;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lenovo.lr.lrdda.R;
import com.motorola.stylus.note.text.TextNoteActivity;
import com.motorola.stylus.bellanix.activity.BellaNixActivity;

public final class BottomSheetExpander implements DialogInterface.OnShowListener {
    /**
     * Selects a branch; every value leads to the same expansion.
     */
    public final int kind;

    public BottomSheetExpander(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                // The dialog must be a BottomSheetDialog or the cast throws ClassCastException.
                // design_bottom_sheet is the Material library's container for the sheet content.
                FrameLayout layout = (FrameLayout) ((com.google.android.material.bottomsheet.BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                // If the container is absent, the sheet keeps its default state.
                if (layout != null) {
                    // State 3 is BottomSheetBehavior.STATE_EXPANDED, so the sheet opens fully
                    // instead of peeking.
                    BottomSheetBehavior.from(layout).setState(3);
                    break;
                }
                break;
            }
            case 1: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                FrameLayout layout2 = (FrameLayout) ((com.google.android.material.bottomsheet.BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (layout2 != null) {
                    BottomSheetBehavior.from(layout2).setState(3);
                    break;
                }
                break;
            }
            default: {
                int defaultFlag = BellaNixActivity.defaultFlag;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                FrameLayout layout3 = (FrameLayout) ((com.google.android.material.bottomsheet.BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (layout3 != null) {
                    BottomSheetBehavior.from(layout3).setState(3);
                    break;
                }
                break;
            }
        }
    }
}
