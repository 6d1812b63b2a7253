package com.motorola.stylus.note;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import app.base.AnimatorHostBase;
import app.coroutine.CoroutineLauncher;
import app.di.AppContainer;
import app.di.Injection;
import app.icon.CategoryIcons;
import app.koin.KoinApplicationAccess;
import app.notes.Category;
import app.notes.Intrinsics;
import app.photo.ClickHandler;
import app.stylus.BaseNoteActivity;
import app.stylus.CategoryRepository;
import app.widget.SpinnerAdapterBase;

import com.bumptech.glide.LifecycleFlows;
import com.motorola.stylus.R;
import com.motorola.stylus.view.widget.spinner.NoteSpinner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

import kotlinx.coroutines.flow.Flow;

/**
 * Spinner adapter listing categories; it tracks the selected id, where -99 means nothing is
 * selected.
 */
public final class CategorySpinnerAdapter extends SpinnerAdapterBase {
    public boolean initialized;
    public final CategorySpinnerController spinnerHost;
    /**
     * The repository is resolved lazily and synchronized, so the first access may come from any
     * thread.
     */
    public final Lazy modelHolder$delegate = Injection.lazyInject(AppContainer.getComponent().scopeRegistry.rootScope, null, 21, LazyThreadSafetyMode.SYNCHRONIZED);
    public final ArrayList items = new ArrayList();
    public long selectedId = -99;

    public CategorySpinnerAdapter(CategorySpinnerController categorySpinnerController) {
        this.spinnerHost = categorySpinnerController;
        Flow categoryList = getModel().categoryList;
        Lifecycle lifecycle = categorySpinnerController.owner.getLifecycle();
        Intrinsics.checkValue(lifecycle, "<get-lifecycle>(...)");
        // The category flow is collected only while the activity lifecycle is active, and it stops
        // with the activity's scope.
        KoinApplicationAccess.launchIn(KoinApplicationAccess.collectWith(LifecycleFlows.flowWithLifecycle(categoryList, lifecycle), new CollectCategories(this, null)), CoroutineLauncher.scopeOf(categorySpinnerController.owner));
    }

    @Override
    public final void onBindHolder(AnimatorHostBase viewHolder, int position) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        ClickHandler clickHandler = new ClickHandler(position, this);
        View itemView = holder.itemView;
        itemView.setOnClickListener(clickHandler);
        Object[] formatArgs = new Object[1];
        // Rows read from items, not from the repository list, so the two can differ until the
        // collector refreshes items.
        Category category = (Category) items.get(position);
        Context context = itemView.getContext();
        Intrinsics.checkValue(context, "getContext(...)");
        String title = category.getTitle(context, false);
        holder.title.setText(title);
        TextView counts = holder.counts;
        Context countsContext = counts.getContext();
        // The count fills the one placeholder in the counts format string.
        formatArgs[0] = category.noteCount;
        counts.setText(countsContext.getString(R.string.text_for_category_counts, formatArgs));
        CategoryIcons.showIcon(category, holder.image);
    }

    @Override
    public final AnimatorHostBase onCreateHolder(RecyclerView parent, int viewType) {
        Intrinsics.checkParam(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkValue(context, "getContext(...)");
        View view = AppContainer.inflate(context, R.layout.item_spinner_category, parent, 4);
        return new CategoryViewHolder(view);
    }

    public final CategoryRepository getModel() {
        return (CategoryRepository) this.modelHolder$delegate.getValue();
    }

    /**
     * An id that is not present, including -99, falls back to the repository's default category.
     */
    public final void selectById(long id) {
        Iterator iterator = ((Iterable) getModel().getCategories()).iterator();
        Object next;
        do {
            if (!iterator.hasNext()) {
                next = null;
                break;
            }
            next = iterator.next();
        } while (((Category) next).id != id);
        Category category = (Category) next;
        select(category == null ? getModel().getDefaultCategory() : category);
    }

    public final void select(Category selected) {
        Intrinsics.checkParam(selected, "selected");
        CategorySpinnerController host = spinnerHost;
        BaseNoteActivity activity = host.owner;
        long id = selected.id;
        // The activity is told first; then the local id, title and flags are updated.
        activity.onCategorySelected(id);
        selectedId = id;
        Object value = host.titleView.getValue();
        Intrinsics.checkValue(value, "getValue(...)");
        ((TextView) value).setText(selected.getTitle(host.owner, false));
        // Flags are reset on every category, so exactly one matches the id, or none if it is
        // absent from the list.
        for (Category category : (List<Category>) getModel().getCategories()) {
            category.selected = category.id == id;
        }
        NoteSpinner spinner = host.spinner;
        // Dismissing only when showing keeps this call safe when it is made outside the spinner.
        if (spinner.isShowing()) {
            spinner.dismiss();
        }
    }
}
