/*
 * Runs each time a new category list is emitted and rebuilds the navigation drawer from it. The
 * list replaces the controller's categories and special entries are filtered out. The two built-in
 * entries are then fetched from the view model by type, and the selection is checked before the
 * adapter and the two fixed rows refresh.
 */
package app.notes;

import kotlin.ResultKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.motorola.aicore.sdk.propertygraphindex.schema.impl.SwitchingPredicate;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class CategoryListCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object items;
    public final NavDrawerController owner;

    public CategoryListCollector(NavDrawerController navDrawerController, Continuation continuation) {
        super(2, continuation);
        this.owner = navDrawerController;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each emission gets a fresh instance that carries the emitted list in items.
        CategoryListCollector categoryListCollector = new CategoryListCollector(this.owner, continuation);
        categoryListCollector.items = obj;
        return categoryListCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CategoryListCollector categoryListCollector = (CategoryListCollector) create((List) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body has no suspension point, so the whole drawer update finishes inside this call.
        categoryListCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        List list = (List) this.items;
        NavDrawerController navDrawerController = this.owner;
        ArrayList arrayList = navDrawerController.categories;
        // The contents are replaced in place rather than assigning a new list to the field.
        arrayList.clear();
        arrayList.addAll((Collection) list);
        SpecialCategoryFilter filter = SpecialCategoryFilter.INSTANCE;
        arrayList.removeIf(new SwitchingPredicate(2, filter));
        navDrawerController.allNotesCategory = navDrawerController.getViewModel().getCategory(-100L);
        navDrawerController.uncategorizedCategory = navDrawerController.getViewModel().getCategory(-99L);
        // Reset the selection to "all notes" when it no longer points into the list
        if (navDrawerController.selectedCategoryId > navDrawerController.categories.size() - 1) {
            navDrawerController.selectedCategoryId = -100;
        }
        // The refresh happens only after the built-ins and the selection are settled, so rows bind
        // against current values.
        navDrawerController.adapter.notifyDataSetChanged();
        Category category = navDrawerController.allNotesCategory;
        if (category != null) {
            navDrawerController.allNotesHolder.bind(category);
        }
        Category category2 = navDrawerController.uncategorizedCategory;
        if (category2 != null) {
            navDrawerController.uncategorizedHolder.bind(category2);
        }
        return Unit.INSTANCE;
    }
}
