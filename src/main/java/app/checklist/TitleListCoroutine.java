/*
 * Runs without suspending. create stores the ChecklistNote argument in a field, and invokeSuspend
 * reads it back and returns a new list: the to-do entries in list order, then the title entry, if
 * any, at the end.
 */
package app.checklist;

import com.motorola.stylus.note.SearchInfo;
import com.motorola.stylus.note.checklist.ChecklistNote;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Suspend lambda that builds search entries from a checklist note's to-dos and title.
 */
public final class TitleListCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The arity comes from the caller; create always passes 2.
     */
    public TitleListCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    public Object note;

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        TitleListCoroutine titleListCoroutine = new TitleListCoroutine(2, continuation);
        titleListCoroutine.note = obj;
        return titleListCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TitleListCoroutine) create((ChecklistNote) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ChecklistNote note = (ChecklistNote) this.note;
        ArrayList arrayList = new ArrayList();
        String title = note.getHeader().getTitle();
        // Each to-do's words are the checklist's text (kind 3), as a text note gives its content.
        for (ChecklistNote.Todo todo : note.getTodos()) {
            // To-dos with empty content are skipped. Example: to-dos "milk", "" and "eggs" with
            // the title "Shop" give milk(3), eggs(3), Shop(1).
            if (todo.getTodoContent().length() > 0) {
                arrayList.add(new SearchInfo(todo.getTodoContent(), 3));
            }
        }
        // A null or empty title adds no title entry.
        if (title == null) {
            return arrayList;
        }
        // Turning an empty title into null lets the one null check below cover both cases.
        if (!(title.length() > 0)) {
            title = null;
        }
        if (title != null) {
            arrayList.add(new SearchInfo(title, 1));
        }
        return arrayList;
    }
}
