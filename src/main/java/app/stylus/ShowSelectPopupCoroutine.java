/*
 * Shows the layer's content popup for a lasso selection from a coroutine. invoke builds a fresh
 * instance through create, and invokeSuspend hands the popup, the doodle view and the selection's
 * horizontal centre and top edge to ShowPopupCoroutine.showAt.
 */
package app.stylus;

import android.widget.PopupWindow;

import com.galnolia.penengine.sdk.operate.edit.SelectRectF;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Shows the lasso's copy and delete menu over the top edge of the selection. */
public final class ShowSelectPopupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GalnoliaDoodleLayer owner;
    public final SelectRectF rect;

    public ShowSelectPopupCoroutine(GalnoliaDoodleLayer owner, SelectRectF rect, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.rect = rect;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowSelectPopupCoroutine(this.owner, this.rect, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        ((ShowSelectPopupCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // A selection from x 100 to 300 with top 400 centres the menu at x 200, with its bottom at
        // y 400, both offset by the view's place in its window.
        ShowPopupCoroutine.showAt((PopupWindow) this.owner.contentPopup.getValue(), this.owner.getDoodleView(), this.rect.centerX(), this.rect.top);
        return Unit.INSTANCE;
    }
}
