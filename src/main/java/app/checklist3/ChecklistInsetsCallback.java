package app.checklist3;

import androidx.annotation.NonNull;

import app.checklist4.TodoItemViewHolder;

import java.util.Iterator;
import java.util.List;

import app.notes.k0_2;

import s0.f2_2;
import s0.n1_2;
import s0.t1_2;

public final class ChecklistInsetsCallback extends n1_2 {
    @NonNull
    public final EditorFocusHelper focus;

    public ChecklistInsetsCallback(EditorFocusHelper focus) {
        super();
        this.focus = focus;
    }

    @Override
    public void g(@NonNull t1_2 animation) {
        k0_2.s(animation, "animation");
        // 8 is the IME insets type mask
        if (animation.a.d.getTypeMask() == 8) {
            int windowBottom = this.focus.lastWindowBottom;
            // Zero or less means the keyboard was last seen fully hidden, so the focused row loses
            // focus when the animation ends.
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
    public f2_2 k(@NonNull f2_2 insets, @NonNull List runningAnimations) {
        k0_2.s(insets, "insets");
        k0_2.s(runningAnimations, "runningAnimations");
        Iterator i = runningAnimations.iterator();
        Object obj = null;
        while (i.hasNext()) {
            Object element = i.next();
            t1_2 it = (t1_2) element;
            // Only the first running IME animation counts; the remembered inset is updated only
            // while one is running.
            if (it.a.d.getTypeMask() == 8) {
                obj = element;
                break;
            }
        }

        if (obj != null) {
            k0.c_2 imeInsets = insets.a.f(8);
            k0_2.r(imeInsets, "getInsets(...)");
            this.focus.lastWindowBottom = imeInsets.d;
        }

        // Insets are returned unchanged, so this callback observes and does not consume them.
        return insets;
    }

}
