/*
 * Screen for managing note categories. onCreate inflates the layout and sets up an action bar with
 * a back item and a styled title. It binds a vertical RecyclerView to a CategoryAdapter, which a
 * CategoryObserver watches, and wires the add button to the new-category dialog. Changes from the
 * injected CategoryRepository flow into a CategoryFilterCoroutine only while the activity is at
 * least started. onDestroy undoes the observer registration and dismisses any dialog still held.
 */
package com.motorola.stylus.manager;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.CategoryDialogs;
import app.stylus.ActionHandler;
import com.motorola.stylus.R;
import com.motorola.stylus.note.NoteActionBar;

import activity.BaseActivity;

import listener.SharedElementListener;

import kotlinx.coroutines.flow.FlowKt;

import androidx.lifecycle.FlowExtKt;

import org.koin.java.KoinJavaComponent;

import ext.ContextExtKt;

import app.ui.ActionItem;
import app.ui.ActionPosition;

import java.util.ArrayList;

import app.notes.CategoryAdapter;
import app.notes.CategoryFilterCoroutine;

import app.stylus.CategoryRepository;

import adapter.CategoryObserver;

import kotlin.Lazy;
import kotlin.jvm.functions.Function1;

import app.tasks.SwitchLambda;

import coroutines.CoroutineLauncher;

public final class CategoryManagerActivity extends BaseActivity {
    public static final int $stable;

    public Dialog firstDialog;
    public Dialog secondDialog;
    public NestedScrollView nestedScrollView;
    public final CategoryAdapter categoryAdapter;
    public final Lazy viewModelLazy;
    public final CategoryObserver categoryObserver;
    public final ArrayList categories = new ArrayList();
    /**
     * Single action-bar item, placed at the start with the tag "done". Its click callback is a
     * SwitchLambda bound to this activity.
     */
    public final ActionItem backAction = new ActionItem(0, R.drawable.ic_arrow_back, 0, 0, 0, 0, ActionPosition.Start, "done", (Function1) new SwitchLambda(11, this));

    /** Constants that the row and dialog handlers read. */
    public static final int DEFAULT_INDEX = 0;
    public static final int DEFAULT_VALUE = 0;

    static {
        $stable = 0;
    }

    public CategoryManagerActivity() {
        // Koin injection is lazy, so the repository is resolved on the first getViewModel call,
        // which is made by the flow setup in onCreate.
        viewModelLazy = KoinJavaComponent.inject(CategoryRepository.class);
        categoryAdapter = new CategoryAdapter(this, 0);
        categoryObserver = new CategoryObserver(3, this);
    }

    public final CategoryRepository getViewModel() {
        return (CategoryRepository) viewModelLazy.getValue();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.group_layout);
        View requireViewById = this.findViewById(R.id.nestedView);
        Intrinsics.checkNotNullExpressionValue(requireViewById, "findViewById(...)");
        NestedScrollView nestedScrollView = (NestedScrollView)requireViewById;
        this.nestedScrollView = nestedScrollView;
        View requireViewById2 = this.findViewById(R.id.note_action_bar);
        NoteActionBar noteActionBar = (NoteActionBar)requireViewById2;
        // The action bar shows only the back item.
        noteActionBar.setup(CollectionsKt.listOf(new ActionItem[]{backAction}));
        TextView titleTextView = (TextView)noteActionBar.findViewById(R.id.title);
        // Title styling is skipped if the action bar layout has no title view.
        if (titleTextView != null) {
            titleTextView.setText(getString(R.string.category_manager_page_title));
            titleTextView.setTextColor(getColor(R.color.color_preference_title));
            // The size is applied in raw pixels, because dimensionOf yields a resolved dimension
            // and not an sp value.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ContextExtKt.dimensionOf(this, R.dimen.dp_19));
        }
        View requireViewById3 = this.findViewById(R.id.category_list);
        RecyclerView categoryListRecyclerView = (RecyclerView)requireViewById3;
        categoryListRecyclerView.getContext();
        categoryListRecyclerView.setLayoutManager(new LinearLayoutManager(categoryListRecyclerView.getContext()));
        categoryListRecyclerView.setAdapter(categoryAdapter);
        // Registered here and unregistered in onDestroy. Both calls must stay paired, or the
        // observer outlives the screen.
        categoryAdapter.registerAdapterDataObserver(categoryObserver);
        Intrinsics.checkNotNullExpressionValue(requireViewById3, "apply(...)");
        RecyclerView categoryList = (RecyclerView)requireViewById3;
        // The add button opens the new-category dialog; its name is saved through kind 1.
        this.findViewById(R.id.add_new_category).setOnClickListener(v -> firstDialog = CategoryDialogs.newCategoryDialog(this, new ActionHandler(1, this)));
        setEnterSharedElementCallback(new SharedElementListener(this));
        Lifecycle lifecycle = getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "<get-lifecycle>(...)");
        // flowWithLifecycle stops collecting below STARTED and restarts on return. Launching in
        // the lifecycle scope cancels the collection when the activity is destroyed.
        FlowKt.launchIn(FlowKt.onEach(FlowExtKt.flowWithLifecycle(getViewModel().getChanges(), lifecycle, Lifecycle.State.STARTED), new CategoryFilterCoroutine(this, null)), CoroutineLauncher.lifecycleScope(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        categoryAdapter.unregisterAdapterDataObserver(categoryObserver);
        // Open dialogs are dismissed so their windows do not outlive the destroyed activity.
        Dialog d = this.firstDialog;
        if(d != null) {
            d.dismiss();
        }
        d = this.secondDialog;
        if(d != null) {
            d.dismiss();
        }
    }
}
