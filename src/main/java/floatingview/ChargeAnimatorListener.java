/*
 * Animator callbacks for several owners, picked by kind. Kind 0 is a BaseFloatingView, 1 a
 * StylusChargeView, 2 an AnimationController, and any other value a ZoomStateHolder. Each callback
 * casts owner for its kind, so the pair given to the constructor must match. Android calls
 * onAnimationEnd after onAnimationCancel when an animator is cancelled, so end-time work also runs
 * for cancelled animations.
 */
package floatingview;

import android.animation.Animator;

import androidx.recyclerview.widget.RecyclerView;

import animation.AnimationController;
import com.motorola.stylus.settings.widget.StylusChargeView;
import app.engine.edit.ZoomStateHolder;
import app.notes.k0_2;
import s1.y1_2;
import app.settings.Logger2;

public final class ChargeAnimatorListener implements Animator.AnimatorListener {
    public final int kind;
    public final Object owner;

    public ChargeAnimatorListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        Object target = this.owner;
        int kind = this.kind;
        switch (kind) {
            case 0:
                k0_2.s(animator, "animation");
                BaseFloatingView baseFloatingView = (BaseFloatingView) target;
                baseFloatingView.getClass();
                break;
            case 1:
                k0_2.s(animator, "animation");
                // Only logging happens here. The END report to the charge view comes from
                // onAnimationEnd, which follows a cancel.
                Logger2.log("StylusChargeView", "Charge animation is canceled,animation=" + animator);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Object target = this.owner;
        int kind = this.kind;
        switch (kind) {
            case 0:
                k0_2.s(animator, "animation");
                BaseFloatingView baseFloatingView = (BaseFloatingView) target;
                baseFloatingView.getClass();
                // The floating view is taken off the window only when its animation ends, which
                // also covers a cancel.
                baseFloatingView.removeFromWindow();
                break;
            case 1:
                k0_2.s(animator, "animation");
                // onChargeStateChanged receives "START" and "END" from the two callbacks, giving
                // the view both edges of each charge animation.
                StylusChargeView.onChargeStateChanged((StylusChargeView) target, "END");
                return;
            case 2:
                break;
            default:
                // Kind 2 does nothing at the end. Every kind above 2 restores the zoom scale here.
                ZoomStateHolder zoomStateHolder = (ZoomStateHolder) target;
                zoomStateHolder.scaleAnimator.isRunning();
                zoomStateHolder.restoreScale();
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        // Repeats need no action for any kind.
        int kind = this.kind;
        switch (kind) {
            case 0:
                k0_2.s(animator, "animation");
                break;
            case 1:
                k0_2.s(animator, "animation");
                break;
            default:
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Object target = this.owner;
        int kind = this.kind;
        switch (kind) {
            case 0:
                k0_2.s(animator, "animation");
                BaseFloatingView baseFloatingView = (BaseFloatingView) target;
                baseFloatingView.getClass();
                break;
            case 1:
                k0_2.s(animator, "animation");
                StylusChargeView.onChargeStateChanged((StylusChargeView) target, "START");
                return;
            case 2:
                // The y1_2 in current is first cleared through the callback and its a field is
                // dropped from pendingViews. It is then finished with true, and only after that is
                // current replaced by next. Replacing current earlier would clear and finish next
                // instead.
                AnimationController animationController = (AnimationController) target;
                y1_2 current = animationController.current;
                if (current != null) {
                    RecyclerView recyclerView = animationController.recyclerView;
                    animationController.callback.clearView(recyclerView, current);
                }
                y1_2 selected = animationController.current;
                if (selected != null) {
                    animationController.pendingViews.remove(selected.a);
                }
                animationController.finishItem(animationController.current, true);
                animationController.current = animationController.next;
                return;
            default:
                return;
        }
    }
}
