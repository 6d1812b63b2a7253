/*
 * Backs a category spinner list: each row shows a category's display name, a formatted count and
 * its icon, and a tap goes through a ClickHandler bound to that row's position. Category changes
 * from the injected CategoryRepository are collected in the owner activity's lifecycle scope, and
 * only while that lifecycle is at least STARTED. Selecting a category, by object or by id, does
 * several things: it writes the id to the open note's header, records it in selectedId, updates
 * the controller's title view, marks the matching categories as selected and closes the popup.
 */
package com.motorola.stylus.note;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.LifecycleOwnerKt;
import app.di.AppContainer;
import app.icon.CategoryIcons;
import kotlinx.coroutines.flow.FlowKt;
import app.notes.Category;
import kotlin.jvm.internal.Intrinsics;
import app.photo.ClickHandler;
import app.stylus.BaseNoteActivity;
import app.stylus.CategoryRepository;
import app.widget.SpinnerAdapterBase;

import androidx.lifecycle.FlowExtKt;
import org.koin.java.KoinJavaComponent;
import com.motorola.stylus.R;
import com.motorola.stylus.view.widget.spinner.NoteSpinner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

import kotlinx.coroutines.flow.Flow;

public final class CategorySpinnerAdapter extends SpinnerAdapterBase {
    public boolean initialized;
    public final CategorySpinnerController spinnerHost;
    /**
     * Koin resolves the repository lazily on the first getValue. The constructor's getModel call
     * triggers that during construction.
     */
    public final Lazy modelHolder$delegate = KoinJavaComponent.inject(CategoryRepository.class);
    public final ArrayList items = new ArrayList();
    /**
     * This is the same -99 value that BasicInfo uses as its default categoryId.
     */
    public long selectedId = -99;

    public CategorySpinnerAdapter(CategorySpinnerController categorySpinnerController) {
        this.spinnerHost = categorySpinnerController;
        Flow categoryList = getModel().getChanges();
        Lifecycle lifecycle = categorySpinnerController.owner.getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "<get-lifecycle>(...)");
        // flowWithLifecycle stops collecting when the owner drops below STARTED and starts again
        // when it returns. Each emission goes to CollectCategories along with this adapter.
        FlowKt.launchIn(FlowKt.onEach(FlowExtKt.flowWithLifecycle(categoryList, lifecycle, Lifecycle.State.STARTED), new CollectCategories(this, null)), LifecycleOwnerKt.getLifecycleScope(categorySpinnerController.owner));
    }

    @Override
    public final void onBindHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        // A new listener is set on every bind and replaces the one left from the row's previous
        // position.
        ClickHandler clickHandler = new ClickHandler(position, this);
        View itemView = holder.itemView;
        itemView.setOnClickListener(clickHandler);
        Object[] formatArgs = new Object[1];
        // Rows are read from items, not from the repository list, so positions follow whatever
        // items currently holds.
        Category category = (Category) items.get(position);
        Context context = itemView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        String title = category.getDisplayName(context, false);
        holder.title.setText(title);
        TextView counts = holder.counts;
        Context countsContext = counts.getContext();
        formatArgs[0] = category.count;
        // The category count fills the single format argument of the counts string resource.
        counts.setText(countsContext.getString(R.string.text_for_category_counts, formatArgs));
        CategoryIcons.showIcon(category, holder.image);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(RecyclerView parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        View view = AppContainer.inflate(context, R.layout.item_spinner_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final CategoryRepository getModel() {
        return (CategoryRepository) this.modelHolder$delegate.getValue();
    }

    /**
     * Searches the repository's current list one by one. An id with no match falls back to the
     * default category, so selectById(42) with no category 42 selects getDefaultCategory().
     */
    public final void selectById(long id) {
        Iterator iterator = ((Iterable) getModel().getCategoryList()).iterator();
        Object next;
        do {
            if (!iterator.hasNext()) {
                next = null;
                break;
            }
            next = iterator.next();
        } while (((Category) next).getId() != id);
        Category category = (Category) next;
        select(category == null ? getModel().getDefaultCategory() : category);
    }

    public final void select(Category selected) {
        Intrinsics.checkNotNullParameter(selected, "selected");
        CategorySpinnerController host = spinnerHost;
        BaseNoteActivity activity = host.owner;
        long id = selected.getId();
        // Writes the id directly into the open note's header. selectedId keeps a copy for the
        // adapter.
        activity.getNote().getHeader().setCategoryId(id);
        selectedId = id;
        Object value = host.titleView;
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        ((TextView) value).setText(selected.getDisplayName(host.owner, false));
        // Walks the repository list, not items. It sets selected on every category with this id
        // and clears it on all others.
        for (Category category : (List<Category>) getModel().getCategoryList()) {
            category.selected = category.getId() == id;
        }
        NoteSpinner spinner = host.categorySpinner;
        // The popup is dismissed only if it is showing. When select runs with the popup already
        // closed, this step does nothing.
        if (spinner.isPopupShowing()) {
            spinner.dismissPopup();
        }
    }
}
