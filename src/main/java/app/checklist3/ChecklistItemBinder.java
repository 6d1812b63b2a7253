package app.checklist3;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.checklist4.TodoItemViewHolder;
import app.decoration.ItemDecorator;
import app.dispatch.IndexedRunnable;
import app.insets.ContentInsets;
import r8.ActionClickListener;
import app.settings.LogTags;
import app.settings.StyleUtils;
import app.ui.UiUtils;
import kotlin.math.MathKt;

import com.motorola.plugin.ExternalChecklistNoteActivity;
import com.motorola.stylus.R;
import com.motorola.stylus.note.checklist.ChecklistAdapter;
import com.motorola.stylus.note.checklist.ChecklistHost;
import com.motorola.stylus.note.checklist.ChecklistNote;
import com.motorola.stylus.note.checklist.DateTimeUtils;
import com.motorola.stylus.note.checklist.ScrollAfterInsertAction;
import com.motorola.stylus.note.checklist.widget.CuteCheckbox;

import java.util.TimeZone;

import listener.MultiplexCallback;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;


public final class ChecklistItemBinder {
    @NonNull
    public final ChecklistAdapter adapter;
    /**
     * Set and cleared by the item animator callbacks; while it is true, performClick drops every
     * click.
     */
    public boolean isItemAnimating;
    public boolean isSwiping;
    /**
     * Starts at -1, so the first click's elapsed time is the current millis plus one, far beyond
     * any debounce window.
     */
    public long lastClickTime;
    public ItemDecorator decorator;
    public boolean isAttached;

    /**
     * Each background is computed by a ColorResolver the first time getValue() is called, and
     * kotlin Lazy caches it afterward.
     */
    public final Lazy checkedBackground;
    public final Lazy uncheckedBackground;
    public final Lazy darkBackground;

    @NonNull
    public final ContentInsets contentInsets;

    public ChecklistItemBinder(@NonNull ChecklistAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        this.adapter = adapter;

        ColorResolver checkedColor = new ColorResolver(this,2);
        this.checkedBackground = LazyKt.lazy(checkedColor);
        ColorResolver uncheckedColor = new ColorResolver(this,0);
        this.uncheckedBackground = LazyKt.lazy(uncheckedColor);
        ColorResolver darkColor = new ColorResolver(this,1);
        this.darkBackground = LazyKt.lazy(darkColor);


        this.lastClickTime = -1L;

        // Starts from zero insets and then copies in the content inset for the provider's current
        // context.
        ContentInsets insets = new ContentInsets(0, 0, 0, 0);
        insets.setAll(UiUtils.getContentInset(this.adapter.provider.getContextInstance()));
        this.contentInsets = insets;

        RecyclerView recyclerView = getRecyclerView();
        // The touch listener is registered once per binder, at construction.
        recyclerView.addOnItemTouchListener(new TodoTouchListener(this));
    }

    public final void bindTodo(@NonNull ChecklistNote.Todo todo, @NonNull TodoItemViewHolder todoViewHolder) {
        Intrinsics.checkNotNullParameter(todo, "todo");
        Intrinsics.checkNotNullParameter(todoViewHolder, "holder");

        // Listeners are detached before setChecked, so the programmatic state change on a recycled
        // holder does not reach listeners left from an earlier bind.
        CuteCheckbox checkbox = todoViewHolder.checkbox;
        checkbox.setOnCheckChangedListener(null);
        checkbox.setOnCheckAnimationListener(null);
        checkbox.setChecked(todo.isTodoChecked(), false);

        View.OnClickListener checkboxClickListener = new TodoClickHandler(todo, this, todoViewHolder);
        todoViewHolder.checkboxRoot.setOnClickListener(checkboxClickListener);
        checkbox.setOnCheckChangedListener(new MultiplexCallback(18, todo));

        View.OnClickListener todoDeleteClickListener = new TodoClickHandler(this, todoViewHolder, todo);
        todoViewHolder.deleteIcon.setOnClickListener(todoDeleteClickListener);

        View.OnClickListener infoIconClickListener = new ActionClickListener(this, adapter.textWatcher, todoViewHolder.infoIcon, 6);
        todoViewHolder.infoIcon.setOnClickListener(infoIconClickListener);

        EditorFocusHelper textWatcher = adapter.textWatcher;

        AppCompatEditText editText = todoViewHolder.editText;

        textWatcher.getClass();
        Intrinsics.checkNotNullParameter(editText, "v");
        editText.removeTextChangedListener(textWatcher);

        AppCompatEditText editTextView = todoViewHolder.editText;
        editTextView.setText(todo.getTodoContent());

        boolean hasReminderTime2 = todo.hasReminderTime();
        TextView remindTime = todoViewHolder.remindTimeView;
        todoViewHolder.applyVisibility(remindTime, hasReminderTime2);
        // The reminder text is formatted only when applyVisibility left the view visible.
        if (remindTime.getVisibility() == View.VISIBLE) {
            TimeZone timeZone = DateTimeUtils.TIME_ZONE;
            remindTime.setText(DateTimeUtils.formatDateTime(remindTime.getContext(), todo.getTodoTime()));
        }

        boolean hasLink = todo.hasLink();
        ImageView linkIcon = todoViewHolder.linkIcon;
        todoViewHolder.applyVisibility(linkIcon, hasLink);
        linkIcon.setOnClickListener(new ActionClickListener(todo, this, linkIcon, 8));

        // Passing null makes the highlight follow the current editor focus.
        updateItemStyle(todo, todoViewHolder, null);

        ChecklistHost provider = adapter.provider;
        Display display = provider.getContextInstance().getDisplay();
        // Rows become read-only when shown on any display other than the default one (id 0), or
        // when no display is available. The info icon is hidden, and the text field cannot be
        // edited, clicked, focused or long-pressed.
        if (display == null || display.getDisplayId() != 0) {
            Context context = provider.getContextInstance();
            todoViewHolder.applyVisibility(todoViewHolder.infoIcon, false);
            todoViewHolder.editText.setEnabled(false);
            todoViewHolder.editText.setClickable(false);
            todoViewHolder.editText.setFocusable(false);
            todoViewHolder.editText.setLongClickable(false);
            // The class is compared exactly, so a subclass of ExternalChecklistNoteActivity keeps
            // the normal styling. Only that activity gets larger text appearances and one shared
            // item color for the text, the reminder and the link icon.
            if(Intrinsics.areEqual(context.getClass(), ExternalChecklistNoteActivity.class)) {
                todoViewHolder.editText.setTextAppearance(R.style.HelloUi_Title_Medium_Large);
                todoViewHolder.editText.setTextColor(context.getColor(R.color.color_cli_checklist_item_text));
                todoViewHolder.remindTimeView.setTextAppearance(R.style.HelloUi_Body_Large);
                todoViewHolder.remindTimeView.setTextColor(context.getColor(R.color.color_cli_checklist_item_text));
                todoViewHolder.linkIcon.setColorFilter(context.getColor(R.color.color_cli_checklist_item_text));
            }
        }
    }

    public final void updateItemStyle(ChecklistNote.Todo todo, @NonNull TodoItemViewHolder todoViewHolder, Boolean activatedOverride) {
        Intrinsics.checkNotNullParameter(todo, "todo");
        Intrinsics.checkNotNullParameter(todoViewHolder, "todoViewHolder");

        boolean isActivated;
        if (activatedOverride == null) {
            EditorFocusHelper editHelper = this.adapter.textWatcher;
            isActivated = editHelper.hasFocusedTodo() && editHelper.focusedTodoId == todoViewHolder.getItemId();
        } else {
            isActivated = activatedOverride;
        }

        Context context = this.adapter.provider.getContextInstance();
        // Card style ignores the highlight state: every row gets the dark background and corners
        // of 24dp converted to pixels, for example 66px at density 2.75.
        if (StyleUtils.useCardStyle(context)) {
            todoViewHolder.contentRootWrapper.setBackgroundColor(((Number) darkBackground.getValue()).intValue());
            Resources resources = context.getResources();
            todoViewHolder.contentRootWrapper.setAllRadius(
                    MathKt.roundToInt(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24,
                        resources.getDisplayMetrics()
                    ))
            );
        } else {
            todoViewHolder.contentRootWrapper.setBackgroundColor(isActivated
                    ? ((Number) checkedBackground.getValue()).intValue()
                    : ((Number) uncheckedBackground.getValue()).intValue());
        }

        // Setting or clearing only the strike-through bit keeps the other paint flags of both text
        // views intact.
        if (todo.isTodoChecked()) {
            todoViewHolder.editText.setPaintFlags(todoViewHolder.editText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            todoViewHolder.remindTimeView.setPaintFlags(todoViewHolder.remindTimeView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            todoViewHolder.editText.setPaintFlags(todoViewHolder.editText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            todoViewHolder.remindTimeView.setPaintFlags(todoViewHolder.remindTimeView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    public final RecyclerView getRecyclerView() {
        return this.adapter.provider.getRecyclerView();
    }

    public final void scrollToPosition(int position, long todoId, boolean isScrollSmoothly, ScrollAfterInsertAction scrollAfterInsertAction) {
        int scrollOffset;

        // Returns without scrolling unless there is a LinearLayoutManager and an adapter with
        // stable ids.
        if (getRecyclerView().getLayoutManager() == null || !(getRecyclerView().getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        if (getRecyclerView().getAdapter() == null) {
            return;
        }
        RecyclerView.Adapter adapter = getRecyclerView().getAdapter();
        if (adapter != null && !adapter.hasStableIds()) {
            return;
        }
        RecyclerView view = getRecyclerView();
        // The idle listener, carrying scrollAfterInsertAction, is registered before either scroll
        // path starts.
        final ScrollIdleListener scrollListener =
                new ScrollIdleListener(this, scrollAfterInsertAction, view);
        view.addOnScrollListener(scrollListener);
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        Intrinsics.checkNotNull(layoutManager);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        RecyclerView.Adapter adapter1 = view.getAdapter();
        Intrinsics.checkNotNull(adapter1);
        RecyclerView recyclerView = view;
        long viewHolder = adapter1.getItemId(firstVisibleItemPosition);
        // The first visible row's decorated height, with margins and decorations included, stands
        // in for the height of every row.
        RecyclerView.ViewHolder firstItemViewHolder = recyclerView.findViewHolderForItemId(viewHolder);
        View firstItemView = firstItemViewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(firstItemView, "itemView");
        Rect rect = new Rect();
        getRecyclerView().getClass();
        layoutManager.getDecoratedBoundsWithMargins(firstItemView, rect);
        // For example, with rows 120px high, first visible position 3 and target 10, the offset is
        // (10 - 3 - 2) * 120 = 600px.
        int scrollY = rect.height();
        // Offset relative to the first visible item, keeping two rows above the target
        scrollOffset = (position - firstVisibleItemPosition - 2) * scrollY;
        RecyclerView view1 = getRecyclerView();
        // Smooth mode jumps the target to the top with offset 0, then posts an IndexedRunnable to
        // the view's queue. The other mode posts a MainThreadPoster with the pixel offset and the
        // idle listener.
        if (isScrollSmoothly) {
            RecyclerView.LayoutManager layoutManager2 = getRecyclerView().getLayoutManager();
            if (layoutManager2 != null) {
                LinearLayoutManager linearLayoutManager1 = layoutManager2 instanceof LinearLayoutManager ? (LinearLayoutManager)layoutManager2 : null;
                if (linearLayoutManager1 != null) {
                    linearLayoutManager1.scrollToPositionWithOffset(position, 0);
                }
            }

            view1.post(new IndexedRunnable(position, 2, this));
        } else {
            MainThreadPoster smoothScroller1 = new MainThreadPoster(view1, scrollOffset, scrollListener);
            view1.postDelayed(smoothScroller1, todoId);
        }
    }

    public final void performClick(ChecklistNote.Todo todo, kotlin.jvm.functions.Function0 callback) {
        // Elapsed milliseconds since the last accepted click; while lastClickTime is still -1, it
        // exceeds the current time.
        long clickTick = System.currentTimeMillis() - this.lastClickTime;
        String tag = LogTags.getTag();
        String message = "performClick:isItemAnimating=" + this.isItemAnimating + ", clickTick=" + clickTick + ", todo=" + todo;
        Log.d(tag, message != null ? message.toString() : "null");
        if (!this.isItemAnimating) {
            // For example, with a 250ms move duration, a second click 500ms after the first fails
            // 500 > 650 and is skipped, while one 700ms later passes.
            RecyclerView.ItemAnimator itemAnimator = this.getRecyclerView().getItemAnimator();
            // Debounce window is the animator's move duration plus 400ms, or 250+400 = 650ms when there
            // is no item animator.
            if (clickTick > (long)(itemAnimator != null ? itemAnimator.getMoveDuration() : 250L) + 400) {
                // The timestamp is updated only for accepted clicks, so rejected taps do not push
                // the window further out.
                this.lastClickTime = System.currentTimeMillis();

                callback.invoke();
                return;
            }
        }

        // Reached both while an item animation runs and when a click falls inside the debounce
        // window.
        String skipTag = LogTags.getTag();
        String skipMessage = "Skip click due to click conflict, todo=" + todo;
        Log.e(skipTag, skipMessage != null ? skipMessage.toString() : null, null);
    }


}
