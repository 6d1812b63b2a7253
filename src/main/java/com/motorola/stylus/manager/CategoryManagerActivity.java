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

import com.bumptech.glide.e_2;
import com.google.android.material.datepicker.k_2;
import com.motorola.stylus.R;
import com.motorola.stylus.note.NoteActionBar;

import di.AppComponent;

import activity.BaseActivity;

import listener.SharedElementListener;

import inject.LazyKt;

import koin.KoinApplicationAccess;

import app.ui.ActionItem;
import app.ui.ActionItem2;
import app.ui.ActionPosition;

import java.util.ArrayList;

import app.notes.CategoryAdapter;
import app.notes.CategoryFilterCoroutine;

import container.AppContainer;

import app.stylus.CategoryRepository;

import state.ButtonState;

import adapter.CategoryObserver;

import lazy.Lazy;
import lazy.LazyThreadSafetyMode;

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
    public final ActionItem2 backAction = new ActionItem2(0, R.drawable.ic_arrow_back, 0, 0, 0, 0, ActionPosition.Start, "done", new SwitchLambda(11, this), 125);

    static {
        $stable = 0;
    }

    public CategoryManagerActivity() {
        AppComponent component;
        component = AppContainer.getComponent();
        viewModelLazy = LazyKt.inject(component.scopes.rootScope, null, 9, LazyThreadSafetyMode.SYNCHRONIZED);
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
        noteActionBar.setup(CollectionsKt.listOf(new ActionItem[]{backAction}));
        TextView titleTextView = (TextView)noteActionBar.findViewById(R.id.title);
        if (titleTextView != null) {
            titleTextView.setText(getString(R.string.category_manager_page_title));
            titleTextView.setTextColor(getColor(R.color.color_preference_title));
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContainer.getDimension(this, R.dimen.dp_19));
        }
        View requireViewById3 = this.findViewById(R.id.category_list);
        RecyclerView categoryListRecyclerView = (RecyclerView)requireViewById3;
        categoryListRecyclerView.getContext();
        categoryListRecyclerView.setLayoutManager(new LinearLayoutManager(1));
        categoryListRecyclerView.setAdapter(categoryAdapter);
        categoryAdapter.registerObserver(categoryObserver);
        Intrinsics.checkNotNullExpressionValue(requireViewById3, "apply(...)");
        RecyclerView categoryList = (RecyclerView)requireViewById3;
        this.findViewById(R.id.add_new_category).setOnClickListener(new k_2(8, this));
        setEnterSharedElementCallback(new SharedElementListener(this));
        ButtonState categoryFlow = getViewModel().categoryFlow;
        Lifecycle lifecycle = getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "<get-lifecycle>(...)");
        KoinApplicationAccess.launchIn(KoinApplicationAccess.onEach(e_2.x(categoryFlow, lifecycle), new CategoryFilterCoroutine(this, null)), CoroutineLauncher.lifecycleScope(this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        categoryAdapter.unregisterObserver(categoryObserver);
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
