/*
 * Refreshes the note manager's category menu from a newly delivered category list. invoke builds a
 * fresh instance that holds the list and runs invokeSuspend at once. That step rebuilds the host's
 * items, re-fetches the two fixed categories, clamps the selection and rebinds the views. All of
 * this state lives in the host NoteManagerMenuHelper, which CategoryViewHolder also reads when
 * binding rows.
 */
package eldavan;

import app.coroutine.lambda.SuspendLambdaBase;

import app.notes.Category;

import com.motorola.aicore.sdk.propertygraphindex.schema.impl.SwitchingPredicate;

import core.UnitValue;

import coroutines.ContinuationHandle;

import functions.TwoArgFunction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CategoryRefreshContinuation extends SuspendLambdaBase implements TwoArgFunction {
    public Object categories;
    public final NoteManagerMenuHelper host;

    public CategoryRefreshContinuation(NoteManagerMenuHelper noteManagerMenuHelper, ContinuationHandle continuation) {
        super(2, continuation);
        this.host = noteManagerMenuHelper;
    }

    @Override
    public final ContinuationHandle create(Object object, ContinuationHandle continuation) {
        CategoryRefreshContinuation categoryRefreshContinuation = new CategoryRefreshContinuation(this.host, continuation);
        categoryRefreshContinuation.categories = object;
        return categoryRefreshContinuation;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        CategoryRefreshContinuation categoryRefreshContinuation =
                (CategoryRefreshContinuation) this.create((List) object, (ContinuationHandle) object2);
        UnitValue unit = UnitValue.INSTANCE;
        categoryRefreshContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        List categories = (List) this.categories;
        NoteManagerMenuHelper noteManagerMenuHelper = this.host;
        ArrayList arrayList = noteManagerMenuHelper.items;
        // The items list is refilled in place rather than reassigned, so the adapter and
        // CategoryViewHolder.bind, which calls indexOf on this list, keep seeing the same object.
        // Entries matching the SpecialNoteFilter predicate are then dropped.
        arrayList.clear();
        arrayList.addAll((Collection) categories);
        SpecialNoteFilter filter = SpecialNoteFilter.INSTANCE;
        arrayList.removeIf(new SwitchingPredicate(3, filter));
        // The fixed categories are fetched again on each refresh so that bind compares against
        // current objects. -100 is the same id the selection falls back to below.
        noteManagerMenuHelper.allCategory = noteManagerMenuHelper.getViewModel().getCategory(-100L);
        noteManagerMenuHelper.uncategorizedCategory = noteManagerMenuHelper.getViewModel().getCategory(-99L);
        // A selection past the end is reset: with 3 items, a selectedId of 4 becomes -100.
        // Negative ids such as -99 always pass this check.
        if (noteManagerMenuHelper.selectedId > noteManagerMenuHelper.items.size() - 1) {
            noteManagerMenuHelper.selectedId = -100;
        }
        noteManagerMenuHelper.adapter.notifyChanged();
        Category allCategory = noteManagerMenuHelper.allCategory;
        if (allCategory != null) {
            noteManagerMenuHelper.allNotesItem.bind(allCategory);
        }
        Category uncategorizedCategory = noteManagerMenuHelper.uncategorizedCategory;
        if (uncategorizedCategory != null) {
            noteManagerMenuHelper.uncategorizedItem.bind(uncategorizedCategory);
        }
        return UnitValue.INSTANCE;
    }
}
