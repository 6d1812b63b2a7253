/*
 * Runnable that applies one deferred change to a RulerView, chosen by action: 0 clears its
 * snapping flag, and any other value makes the view visible.
 */
package app.ruler;

import kotlin.jvm.internal.Intrinsics;

import com.motorola.stylus.note.ruler.RulerView;

public final class RulerRunnable implements Runnable {
    public final int action;
    public final RulerView rulerView;

    public RulerRunnable(RulerView rulerView2, int i) {
        this.action = i;
        this.rulerView = rulerView2;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                RulerView rulerView2 = this.rulerView;
                float[] fArr = RulerView.matrixValues;
                Intrinsics.checkNotNullParameter(rulerView2, "");
                rulerView2.snapping = false;
                return;
            default:
                RulerView rulerView3 = this.rulerView;
                Intrinsics.checkNotNullParameter(rulerView3, "");
                // 0 is View.VISIBLE, so this shows the ruler whatever its previous visibility.
                rulerView3.setVisibility(0);
                return;
        }
    }
}
