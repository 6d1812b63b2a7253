/*
 * Connects a note screen's title text, its title editing overlay and its category spinner. The
 * constructor looks up the four views and decides whether the title can be edited on this display.
 * When asked, it also builds the spinner's popup list, its rotate animators and a fixed "new
 * category" row, all around one CategorySpinnerAdapter. refreshTitle copies the owner's note state
 * into the views and selects the note's category through that adapter, so it relies on the
 * constructor having installed it. setTitleEditing shows or hides the overlay, and originalTitle
 * carries the starting title from the opening call to the closing one.
 */
package com.motorola.stylus.note;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.InputFilter;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.motorola.stylus.R;
import com.motorola.stylus.view.widget.spinner.NoteSpinner;

import java.util.ArrayList;

import analytics.Analytics;
import app.ui.clicks2.ActionClickListener;
import eldavan.DismissListener;
import app.checklist2.FocusChangeHandler;
import handler.TitleTouchHandler;
import app.widget.SpinnerAdapterBase;
import app.stylus.BaseNoteActivity;
import text.TitleInputFilter;
import app.photo.TouchInterceptListener;
import util.SafeInputFilter;
import kotlin.jvm.internal.Intrinsics;
import og.AppContainer;

public final class CategorySpinnerController {
    public final BaseNoteActivity owner;
    /**
     * Holds the title captured when editing starts; setTitleEditing(false) compares it with the
     * owner's current title. Starts as an empty string.
     */
    public String originalTitle;
    public final NoteSpinner categorySpinner;
    public final kotlin.Lazy expandAnimator = kotlin.LazyKt.lazy(new AnimatorProvider(this, 2));
    public final kotlin.Lazy collapseAnimator = kotlin.LazyKt.lazy(new AnimatorProvider(this, 1));
    public final TextView titleView;
    public final EditText titleEditText;
    public final ViewGroup titleLayout;
    public Toast toast;

    /**
     * With showSpinner false the spinner is hidden and all popup setup is skipped, so no adapter
     * is assigned here and refreshTitle then skips category selection if the spinner has none.
     */
    public CategorySpinnerController(BaseNoteActivity activity, boolean showSpinner) {
        this.owner = activity;
        View spinnerView = activity.findViewById(R.id.category_spinner);
        Intrinsics.checkNotNullExpressionValue(spinnerView, "findViewById(...)");
        this.categorySpinner = (NoteSpinner) spinnerView;
        View editView = activity.findViewById(R.id.title_edit_text);
        Intrinsics.checkNotNullExpressionValue(editView, "findViewById(...)");
        this.titleEditText = (EditText) editView;
        View layoutView = activity.findViewById(R.id.title_layout);
        Intrinsics.checkNotNullExpressionValue(layoutView, "findViewById(...)");
        this.titleLayout = (ViewGroup) layoutView;
        View textView = activity.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(textView, "findViewById(...)");
        this.titleView = (TextView) textView;
        this.originalTitle = "";
        Context context = this.titleEditText.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        Display display = context.getDisplay();
        // Only the default display (id 0) gets a focus listener. On any other display, or when the
        // context has no display, the edit field is made neither clickable nor focusable, so the
        // title can't be edited by tapping it.
        if (display != null && display.getDisplayId() == 0) {
            this.titleEditText.setOnFocusChangeListener(new FocusChangeHandler(2, this));
        } else {
            this.titleEditText.setClickable(false);
            this.titleEditText.setFocusable(false);
        }
        this.titleEditText.setOnEditorActionListener(new TitleEditorActionListener(this));
        if (showSpinner) {
            // 0 is View.VISIBLE; the 8 below is View.GONE, which also frees the spinner's layout
            // space.
            this.categorySpinner.setVisibility(0);
            final CategorySpinnerAdapter adapter = new CategorySpinnerAdapter(this);
            ValueAnimator[] expandAnimators = new ValueAnimator[1];
            // Expand turns from 0 to 180 degrees and collapse turns back, each in 120 ms. Each
            // animator is wrapped in a one-item list that later replaces the spinner's own
            // animator list.
            ValueAnimator expand = ValueAnimator.ofFloat(0.0f, 180.0f);
            expandAnimators[0] = expand;
            expand.setDuration(120L);
            expand.addUpdateListener(new SpinnerAnimatorListener(this, 0));
            ArrayList expandList = kotlin.collections.CollectionsKt.arrayListOf(expandAnimators);
            ValueAnimator[] collapseAnimators = new ValueAnimator[1];
            ValueAnimator collapse = ValueAnimator.ofFloat(180.0f, 0.0f);
            collapseAnimators[0] = collapse;
            collapse.setDuration(120L);
            collapse.addUpdateListener(new SpinnerAnimatorListener(this, 1));
            ArrayList collapseList = kotlin.collections.CollectionsKt.arrayListOf(collapseAnimators);
            // The same adapter object feeds both the spinner and the popup's RecyclerView, which
            // is how refreshTitle reaches the list's adapter through getSpinnerAdapter.
            this.categorySpinner.adapter = adapter;
            PopupWindow popup = this.categorySpinner.getPopupWindow();
            View popupView = AppContainer.inflate(activity, R.layout.category_popup_window, null, false);
            RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(adapter);
            // A fixed row outside the list offers creating a category, with an add icon, a
            // primary-colour label and a visible divider; its clicks go to ActionClickListener
            // together with the adapter.
            View itemContainer = popupView.findViewById(R.id.categoryItemContainer);
            ((ImageView) itemContainer.findViewById(R.id.image)).setImageResource(R.drawable.ic_add_white);
            TextView itemText = (TextView) itemContainer.findViewById(R.id.text);
            itemText.setText(R.string.spinner_category_new);
            itemText.setTextColor(itemContainer.getContext().getColor(R.color.colorPrimary));
            View divider = itemContainer.findViewById(R.id.divider);
            Intrinsics.checkNotNullExpressionValue(divider, "findViewById(...)");
            divider.setVisibility(0);
            itemContainer.setOnClickListener(new ActionClickListener(itemContainer, 11, adapter));
            popup.setContentView(popupView);
            popup.setFocusable(false);
            popup.setOutsideTouchable(true);
            popup.setBackgroundDrawable(null);
            Context spinnerContext = this.categorySpinner.getContext();
            Intrinsics.checkNotNullExpressionValue(spinnerContext, "getContext(...)");
            popup.setElevation(spinnerContext.getResources().getDimension(R.dimen.dp_10));
            // Measuring with two zero specs (MeasureSpec.UNSPECIFIED) gives the content's natural
            // size, which fixes the popup's width and height once; nothing in this class resizes
            // it later.
            popup.getContentView().measure(0, 0);
            popup.setWidth(popup.getContentView().getMeasuredWidth());
            popup.setHeight(popup.getContentView().getMeasuredHeight());
            popup.setOnDismissListener(new DismissListener(this.categorySpinner, 1));
            View.OnTouchListener touchInterceptor = this.categorySpinner.touchInterceptor;
            // An interceptor already set on the spinner takes precedence; otherwise a default
            // TouchInterceptListener is used.
            if (touchInterceptor != null) {
                popup.setTouchInterceptor(touchInterceptor);
            } else {
                popup.setTouchInterceptor(new TouchInterceptListener(1));
            }
            ArrayList spinnerExpandAnimators = this.categorySpinner.expandAnimators;
            // Clearing before addAll replaces, rather than extends, any animators the spinner
            // already held.
            spinnerExpandAnimators.clear();
            spinnerExpandAnimators.addAll(expandList);
            ArrayList spinnerCollapseAnimators = this.categorySpinner.collapseAnimators;
            spinnerCollapseAnimators.clear();
            spinnerCollapseAnimators.addAll(collapseList);
        } else {
            this.categorySpinner.setVisibility(8);
        }
        activity.findViewById(R.id.title).setOnClickListener(new TitleClickListener(this, 0));
        activity.findViewById(R.id.btn_collapse).setOnClickListener(new TitleClickListener(this, 1));
        this.titleLayout.setOnTouchListener(new TitleTouchHandler(1, this));
    }

    /**
     * Selects the note header's category when an adapter exists and resets the popup offset to
     * 0,0. It then copies the owner's title into both the title view and the edit field.
     */
    public final void refreshTitle() {
        SpinnerAdapterBase spinnerAdapter = this.categorySpinner.getSpinnerAdapter();
        if (spinnerAdapter != null) {
            ((CategorySpinnerAdapter) spinnerAdapter).selectById(this.owner.getNote().getHeader().getCategoryId());
        }
        this.categorySpinner.popupOffset.set(0, 0);
        this.titleView.setText(this.owner.getNoteTitle());
        CharSequence title = this.titleView.getText();
        this.titleEditText.setText(title);
        // setFilters replaces the whole filter array, so repeated calls leave one wrapped
        // TitleInputFilter rather than stacking them.
        this.titleEditText.setFilters(new InputFilter[]{new SafeInputFilter(new TitleInputFilter(this, 6, this.titleEditText))});
        AppContainer.setTextWatcher(this.titleEditText, new CategoryTextCallback(this, 1));
    }

    /**
     * true shows the overlay (VISIBLE) above its siblings and focuses the field. It also records
     * originalTitle, fills the field with it, opens the soft keyboard and puts the caret after the
     * last character. false hides the overlay (GONE), reports an analytics event only if the title
     * changed, closes the keyboard and drops focus.
     */
    public final void setTitleEditing(boolean z) {
        int i;
        ViewGroup viewGroup = this.titleLayout;
        if (z) {
            i = 0;
        } else {
            i = 8;
        }
        viewGroup.setVisibility(i);
        if (z) {
            this.titleLayout.bringToFront();
            this.titleEditText.requestFocus();
            this.originalTitle = this.owner.getNoteTitle();
            this.titleEditText.setText(this.originalTitle);
            ((InputMethodManager) androidx.core.content.ContextCompat.getSystemService(this.owner, InputMethodManager.class)).showSoftInput(this.titleEditText, 0);
            this.titleEditText.setSelection(this.titleEditText.getText().length());
            this.titleEditText.setTextAppearance(R.style.HelloUi_Topline_Small);
            return;
        }
        // Intrinsics.areEqual is null-safe equality, so an unchanged title, even two nulls, sends
        // nothing.
        if (!Intrinsics.areEqual(this.originalTitle, this.owner.getNoteTitle())) {
            Analytics.track("GET");
        }
        ((InputMethodManager) androidx.core.content.ContextCompat.getSystemService(this.owner, InputMethodManager.class)).hideSoftInputFromWindow(this.titleEditText.getWindowToken(), 0);
        this.titleEditText.clearFocus();
    }
}
