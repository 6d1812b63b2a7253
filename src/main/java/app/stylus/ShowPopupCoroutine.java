/*
 * Places the doodle layer's lasso paste menu from a coroutine. invoke builds a fresh instance
 * through create, then runs invokeSuspend, which takes the popup from the layer's menuPopup and
 * passes it, with the doodle view, to showAt. The selection menu reuses showAt for its own popup.
 */
package app.stylus;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Shows the lasso's paste menu where the long press was (x, y in the doodle view), just above the
 * finger.
 */
public final class ShowPopupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GalnoliaDoodleLayer owner;
    public final float x;
    public final float y;

    public ShowPopupCoroutine(GalnoliaDoodleLayer owner, float x, float y, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowPopupCoroutine(this.owner, this.x, this.y, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        ((ShowPopupCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        showAt((PopupWindow) this.owner.menuPopup.getValue(), this.owner.getDoodleView(), this.x, this.y);
        return Unit.INSTANCE;
    }

    /** Shows the popup centred over (x, y) of the view, above that point. */
    static void showAt(PopupWindow popup, View view, float x, float y) {
        // Skips a popup that already shows, so a second long press neither stacks nor moves it,
        // and a view without a window, which the popup needs to attach to.
        if (popup.isShowing() || !view.isAttachedToWindow()) {
            return;
        }
        View content = popup.getContentView();
        // Measuring with UNSPECIFIED gives the content's natural size before it is shown.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] origin = new int[2];
        view.getLocationInWindow(origin);
        // With the view at (100, 200) in its window, a touch at (50, 80) and content 120 by 60,
        // left is 90 and top is 220; a negative value is clamped to 0.
        int left = origin[0] + (int) x - content.getMeasuredWidth() / 2;
        int top = origin[1] + (int) y - content.getMeasuredHeight();
        popup.showAtLocation(view, Gravity.NO_GRAVITY, Math.max(left, 0), Math.max(top, 0));
    }
}
