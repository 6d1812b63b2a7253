package app.checklist3;

import androidx.annotation.NonNull;

import app.checklist4.TodoItemViewHolder;

import java.util.Iterator;
import java.util.List;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.internal.Intrinsics;


public final class ChecklistInsetsCallback extends WindowInsetsAnimationCompat.Callback {
    @NonNull
    public final EditorFocusHelper focus;

    public ChecklistInsetsCallback(EditorFocusHelper focus) {
        // Continue-on-subtree dispatch lets child views of the host also receive these animation
        // callbacks.
        super(DISPATCH_MODE_CONTINUE_ON_SUBTREE);
        this.focus = focus;
    }

    @Override
    public void onEnd(@NonNull WindowInsetsAnimationCompat animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // 8 is the IME insets type mask
        if (animation.getTypeMask() == 8) {
            int windowBottom = this.focus.lastWindowBottom;
            if (windowBottom <= 0) {
                TodoItemViewHolder focused = this.focus.getFocusedViewHolder();
                if (focused != null) {
                    this.focus.clearFocusOn(focused);
                }
            }
        }
    }

    @Override
    @NonNull
    public WindowInsetsCompat onProgress(@NonNull WindowInsetsCompat insets, @NonNull List<WindowInsetsAnimationCompat> runningAnimations) {
        Intrinsics.checkNotNullParameter(insets, "insets");
        Intrinsics.checkNotNullParameter(runningAnimations, "runningAnimations");
        // Looks for the first running animation with the IME mask. Insets are recorded only when
        // one is found, so other inset animations leave lastWindowBottom as it was.
        Iterator i = runningAnimations.iterator();
        Object obj = null;
        while (i.hasNext()) {
            Object element = i.next();
            WindowInsetsAnimationCompat it = (WindowInsetsAnimationCompat) element;
            if (it.getTypeMask() == 8) {
                obj = element;
                break;
            }
        }

        if (obj != null) {
            Insets imeInsets = insets.getInsets(8);
            Intrinsics.checkNotNullExpressionValue(imeInsets, "getInsets(...)");
            this.focus.lastWindowBottom = imeInsets.bottom;
        }

        // The insets are returned unchanged, so nothing is consumed for views further down.
        return insets;
    }

}
