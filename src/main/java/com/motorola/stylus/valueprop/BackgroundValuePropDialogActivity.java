/*
 * Shows the value-prop screen as a dimmed, full-width window that ignores the back key. Each
 * onResume resizes the window, keeping the default height from resources when it fits inside the
 * visible display frame.
 */
package com.motorola.stylus.valueprop;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;
import android.view.Window;
import android.view.WindowManager;

import com.motorola.stylus.R;


public final class BackgroundValuePropDialogActivity extends BackgroundValuePropActivity {
    // Back press is ignored.
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onResume() {
        super.onResume();
        Rect visibleWindowFrame = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(visibleWindowFrame);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        Intrinsics.checkNotNull(layoutParams);
        // Half-strength dimming of whatever lies behind the window.
        layoutParams.dimAmount = 0.5f;
        layoutParams.x = 0;
        layoutParams.y = 0;
        // -1 is MATCH_PARENT, so the window spans the full width.
        layoutParams.width = -1;
        int windowHeight = getResources().getDimensionPixelSize(R.dimen.window_default_height);
        // Fall back to wrap_content when the default height does not fit
        if (windowHeight >= visibleWindowFrame.height()) {
            windowHeight = -2;
        }
        layoutParams.height = windowHeight;
        window.setAttributes(layoutParams);
    }
}
