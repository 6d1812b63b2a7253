/*
 * Rebuilds the category manager's list from a newly delivered list of categories, then refreshes
 * its adapter. A caller invokes the lambda with the new list. invoke hands the list to a fresh
 * instance through create, which stores it in categories, and then runs invokeSuspend at once with
 * Unit, so the body never suspends. The body refills the activity's own categories list in place,
 * leaving out the leading special entries, and tells categoryAdapter to redraw.
 */
package app.notes;

import kotlin.ResultKt;

import com.motorola.stylus.manager.CategoryManagerActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class CategoryFilterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Input list for one run. create sets it and invokeSuspend reads it once; on an instance made
     * by the constructor alone it stays null.
     */
    public Object categories;
    public final CategoryManagerActivity activity;

    public CategoryFilterCoroutine(CategoryManagerActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        CategoryFilterCoroutine coroutine = new CategoryFilterCoroutine(activity, continuation);
        coroutine.categories = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object list, Object continuation) {
        CategoryFilterCoroutine coroutine = (CategoryFilterCoroutine) create((List) list, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        List categories = (List) this.categories;
        CategoryManagerActivity activity = this.activity;
        ArrayList categoryList = activity.categories;
        // The list is cleared first, so an empty input leaves the manager with no categories but
        // still reaches the redraw below.
        categoryList.clear();
        Iterable iterable = (Iterable) categories;
        ArrayList list = new ArrayList<>();
        // drop the leading entries of the special types -100 and -99, keep everything after
        boolean found = false;
        // Example with types [-100, -99, 5, -100]: the first two are skipped and 5 sets found. The
        // trailing -100 is kept because nothing after the first ordinary entry is checked, so two
        // entries remain.
        for (Object item : iterable) {
            if (found) {
                list.add(item);
                continue;
            }
            long type = ((Category) item).type;
            if (type != -100L && type != -99L) {
                list.add(item);
                found = true;
            }
        }
        categoryList.addAll(list);
        activity.categoryAdapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
