/*
 * Suspend lambda that recolours the bottom toolbar for the paper it is given. create stores its
 * first argument as paper on a fresh copy, and invoke builds that copy and runs it at once.
 * invokeSuspend picks one of four theme values from whether the paper is blank and whether it is
 * dark, then applies it. It never suspends.
 */
package app.ui;

import com.motorola.stylus.note.menu.BottomToolBar;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import app.paper.Colour;
import app.paper.Paper;

public final class ToolBarColorUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only through create; invokeSuspend casts it to Paper.
     */
    public Object paper;
    public final BottomToolBar toolBar;

    public ToolBarColorUpdater(BottomToolBar bottomToolBar, Continuation continuation) {
        super(2, continuation);
        this.toolBar = bottomToolBar;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ToolBarColorUpdater toolBarColorUpdater = new ToolBarColorUpdater(this.toolBar, continuation);
        toolBarColorUpdater.paper = obj;
        return toolBarColorUpdater;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Paper and the second a Continuation, or the casts throw.
        ToolBarColorUpdater toolBarColorUpdater = (ToolBarColorUpdater) create((Paper) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        toolBarColorUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int themeValue;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result carries a failure; invoke passes Unit, so execution
        // continues.
        ResultKt.throwOnFailure(obj);
        Paper paper = (Paper) this.paper;
        if (paper.color == Colour.COLOR_BLANK) {
            BottomToolBar bottomToolBar = this.toolBar;
            themeValue = paper.isDark ? bottomToolBar.theme.blankDark : bottomToolBar.theme.blankLight;
        } else {
            BottomToolBar bottomToolBar2 = this.toolBar;
            themeValue = paper.isDark ? bottomToolBar2.theme.normalDark : bottomToolBar2.theme.normalLight;
        }
        BottomToolBar.applyTheme(this.toolBar, themeValue);
        return Unit.INSTANCE;
    }
}
