package com.motorola.stylus.note;

import java.util.List;

import app.notes.Category;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Takes each category list the repository emits into the spinner adapter: the rows are replaced,
 * and after a category was added from the popup (the adapter's initialized flag) the new one,
 * the last of the list, is selected.
 */
public final class CollectCategories implements Function2<List<Category>, Continuation<? super Unit>, Object> {
    public final CategorySpinnerAdapter adapter;

    public CollectCategories(CategorySpinnerAdapter adapter, Continuation<? super Unit> completion) {
        this.adapter = adapter;
    }

    @Override
    public Object invoke(List<Category> categories, Continuation<? super Unit> completion) {
        // The rows are replaced as a whole, never merged.
        adapter.items.clear();
        adapter.items.addAll(categories);
        // The flag is cleared, so only the first list after an add selects; an empty list leaves
        // it set for the next one.
        if (adapter.initialized && !categories.isEmpty()) {
            adapter.initialized = false;
            // The category just added is taken to be the last of the list.
            adapter.select(categories.get(categories.size() - 1));
        }
        // Notified after the selection, so one redraw shows both.
        adapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
