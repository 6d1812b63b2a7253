/*
 * Applies each menu colour the editor sends. invoke makes a fresh instance through create, which
 * stores the argument as colour, then runs invokeSuspend. That method first records the colour on
 * the container, so panels shown later use it, and then repaints the view the popup shows now.
 */
package app.ui;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.motorola.stylus.note.menu.BottomMenuContainer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Suspend lambda taking the editor's menu colour: the bottom menu container keeps it for the
 * panels it shows next and paints the panel that shows now.
 */
public final class BottomMenuColorSync extends SuspendLambda implements Function2<Object, Object, Object> {
    public int colour;
    public final BottomMenuContainer container;

    public BottomMenuColorSync(BottomMenuContainer container, Continuation continuation) {
        super(2, continuation);
        this.container = container;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        BottomMenuColorSync colorSync = new BottomMenuColorSync(this.container, continuation);
        // The argument must be a boxed Integer: another type throws ClassCastException, and null
        // fails on unboxing.
        colorSync.colour = (Integer) obj;
        return colorSync;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BottomMenuColorSync) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        BottomMenuContainer menuContainer = this.container;
        menuContainer.backgroundColor = this.colour;
        View shown = menuContainer.popup.getContentView();
        // A CardView takes setCardBackgroundColor, which keeps its rounded card background. When
        // there is no content view, only the stored colour changes.
        if (shown instanceof CardView) {
            ((CardView) shown).setCardBackgroundColor(this.colour);
        } else if (shown != null) {
            shown.setBackgroundColor(this.colour);
        }
        return Unit.INSTANCE;
    }
}
