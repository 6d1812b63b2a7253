package app.checklist;

import com.motorola.stylus.note.SearchInfo;
import com.motorola.stylus.note.checklist.ChecklistNote;

import app.coroutine.lambda.SuspendLambdaBase;

import eg.Function2;

import java.util.ArrayList;

import app.notes.k0_2;

import sf.Unit;

import wf.Continuation;

import xf.CoroutineSingletons;

/**
 * Suspend lambda that builds search entries from a checklist note's title.
 */
public final class TitleListCoroutine extends SuspendLambdaBase implements Function2 {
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
        k0_2.w0(obj);
        ChecklistNote note = (ChecklistNote) this.note;
        ArrayList arrayList = new ArrayList();
        String title = note.getHeader().getTitle();
        // A null or empty title yields an empty list, so at most one entry is ever returned.
        if (title == null) {
            return arrayList;
        }
        if (!(title.length() > 0)) {
            title = null;
        }
        if (title != null) {
            // The title entry is tagged with kind 1.
            arrayList.add(new SearchInfo(title, 1));
        }
        return arrayList;
    }
}
