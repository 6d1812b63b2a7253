package app.checklist3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.TextView;

import androidx.lifecycle.c1_2;
import androidx.recyclerview.widget.RecyclerView;

import app.checklist4.TodoItemViewHolder;

import com.motorola.stylus.R;
import com.motorola.stylus.note.checklist.ChecklistAdapter;
import com.motorola.stylus.note.checklist.ChecklistNote;
import com.motorola.stylus.note.checklist.TodoIdChangeMessage;

import java.util.WeakHashMap;


import androidx.recyclerview.widget.RecyclerView;

public final class EditorFocusHelper implements TextWatcher, TextView.OnEditorActionListener, ViewTreeObserver.OnGlobalFocusChangeListener, ViewTreeObserver.OnWindowFocusChangeListener, ViewTreeObserver.OnGlobalLayoutListener, TodoSelectionListener {
    public final ChecklistAdapter adapter;
    public long focusedTodoId;
    /**
     * Id of the view whose focus moves dispatchFocusChange intercepts; it starts at the int
     * default 0.
     */
    public int focusViewId;
    /**
     * Item id of the row that lost focus during an intercepted move, or -1 when that move had no
     * old row.
     */
    public long interceptedTodoId;
    /**
     * Starts at -100; applyPendingFocus and onWindowFocusChanged show the keyboard only while it
     * is at most 0.
     */
    public int lastWindowBottom;
    /**
     * Receives each text that is set as focused or typed; entries are only ever appended in this
     * class.
     */
    public final java.util.ArrayList<String> textHistory;

    public EditorFocusHelper(final ChecklistAdapter adapter2) {
        this.adapter = adapter2;
        this.focusedTodoId = -1L;
        this.lastWindowBottom = -100;
        this.interceptedTodoId = -1L;
        this.textHistory = new java.util.ArrayList<>();
        final RecyclerView recyclerView = adapter2.layoutHelper.getRecyclerView();
        // Register the tree observers once attached, unregister them once detached.
        if (androidx.core.view.ViewCompat.isAttachedToWindow(recyclerView)) {
            final ViewTreeObserver viewTreeObserver = recyclerView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)this);
            viewTreeObserver.addOnGlobalFocusChangeListener((ViewTreeObserver.OnGlobalFocusChangeListener)this);
            viewTreeObserver.addOnWindowFocusChangeListener((ViewTreeObserver.OnWindowFocusChangeListener)this);
        }
        else {
            // The last argument selects the listener's mode: 0 for this registration case, 1 for
            // the one below.
            recyclerView.addOnAttachStateChangeListener(new AttachStateListener(recyclerView, recyclerView, this, 0));
        }
        if (!androidx.core.view.ViewCompat.isAttachedToWindow(recyclerView)) {
            final ViewTreeObserver viewTreeObserver2 = recyclerView.getViewTreeObserver();
            viewTreeObserver2.removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)this);
            viewTreeObserver2.removeOnGlobalFocusChangeListener((ViewTreeObserver.OnGlobalFocusChangeListener)this);
            viewTreeObserver2.removeOnWindowFocusChangeListener((ViewTreeObserver.OnWindowFocusChangeListener)this);
        }
        else {
            recyclerView.addOnAttachStateChangeListener(new AttachStateListener(recyclerView, recyclerView, this, 1));
        }
        // getWindow returns null unless the provider's context is an Activity, and in that case no
        // insets animation callback is installed.
        final Window window = this.getWindow();
        if (window != null) {
            final View decorView = window.getDecorView();
            androidx.core.view.ViewCompat.setWindowInsetsAnimationCallback(decorView, new ChecklistInsetsCallback(this));
        }
    }

    /**
     * The message lambda runs on every call, even though it is only logged, and a null result is
     * logged as the text null.
     */
    public static void debugLog(final kotlin.jvm.functions.Function0 message) {
        final Object value = message.invoke();
        String text;
        if (value == null || (text = value.toString()) == null) {
            text = "null";
        }
        Log.d("EditorHelper", text);
    }

    /**
     * Logs the reason, then moves input focus to the row's edit text without opening the keyboard.
     */
    public static void requestEditFocus(final TodoItemViewHolder viewHolder, final String reason) {
        Log.e("EditorHelper", "requestFocus: reason=".concat(reason));
        viewHolder.editText.requestFocus();
    }

    /**
     * Asks InputMethodManager to show the soft keyboard for the row's edit text. Any exception,
     * such as a null service result, is logged and swallowed.
     */
    public static void focusAndShowIme(final TodoItemViewHolder viewHolder) {
        try {
            viewHolder.editText.getContext().getSystemService(android.view.inputmethod.InputMethodManager.class).showSoftInput(viewHolder.editText, 0);
        } catch (Exception e) {
            Log.e("EditorHelper", "Failed to focus or show IME: " + e.getMessage());
        }
    }

    public final void clearFocusOn(final TodoItemViewHolder viewHolder) {
        viewHolder.editText.clearFocus();
        this.setFocusedTodo(-1L);
    }

    public final boolean hasFocusedTodo() {
        return this.focusedTodoId != -1L;
    }

    public final void applyPendingFocus(final boolean forceExit) {
        if (this.hasFocusedTodo() && this.getFocusedViewHolder() != null) {
            debugLog(new c1_2(29, this));
            final TodoItemViewHolder viewHolder = this.getFocusedViewHolder();
            kotlin.jvm.internal.Intrinsics.checkNotNull(viewHolder);
            if (forceExit) {
                this.clearFocusOn(viewHolder);
                return;
            }
            if (viewHolder.getItemId() == this.focusedTodoId) {
                if (this.lastWindowBottom <= 0) {
                    focusAndShowIme(viewHolder);
                }
            }
            else {
                this.clearFocusOn(viewHolder);
            }
        }
    }

    public final void dispatchFocusChange(final TodoItemViewHolder oldHolder, final TodoItemViewHolder newHolder, final View oldFocus, final View newFocus) {
        final ChecklistAdapter adapter = this.adapter;
        if (oldHolder != null) {
            oldHolder.applyVisibility(oldHolder.infoIcon, false);
            // focusedTodoId still holds the id set before this move; startEditing further down
            // replaces it.
            final ChecklistNote.Todo focusedTodo = adapter.dataSource.findTodo(this.focusedTodoId);
            if (focusedTodo != null) {
                focusedTodo.onStartEdit();
            }
            final ChecklistNote.Todo oldTodo = adapter.dataSource.findTodo(oldHolder.getItemId());
            if (oldTodo != null) {
                adapter.layoutHelper.updateItemStyle(oldTodo, oldHolder, Boolean.FALSE);
            }
        }
        if (newHolder != null) {
            newHolder.applyVisibility(newHolder.infoIcon, true);
            final ChecklistNote.Todo focusedTodo = adapter.dataSource.findTodo(this.focusedTodoId);
            if (focusedTodo != null) {
                focusedTodo.onStartEdit();
            }
            final ChecklistNote.Todo newTodo = adapter.dataSource.findTodo(newHolder.getItemId());
            if (newTodo != null) {
                adapter.layoutHelper.updateItemStyle(newTodo, newHolder, Boolean.TRUE);
            }
        }
        // A focus move within the same row, for example between two views of one holder, only
        // restarts editing on that row and saves nothing.
        if (oldHolder != null && newHolder != null && oldHolder.getItemId() == newHolder.getItemId()) {
            this.startEditing(newHolder);
            return;
        }
        // Focus changes that involve the view with focusViewId are intercepted.
        intercept: {
            if (oldFocus != null && oldFocus.getId() == this.focusViewId && this.focusedTodoId != -1L) {
                final TodoItemViewHolder focusedViewHolder = this.getFocusedViewHolder();
                if (focusedViewHolder == null) {
                    break intercept;
                }
                requestEditFocus(focusedViewHolder, "interceptGlobalFocusChange");
                final InterceptFocusCoroutine coroutine = new InterceptFocusCoroutine(this, focusedViewHolder, null);
                kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.MainScope(), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, coroutine);
            }
            else if (newFocus == null || newFocus.getId() != this.focusViewId) {
                break intercept;
            }
            // Both intercept paths record the row that lost focus and return before any save or
            // editing change.
            if (oldHolder != null) {
                this.interceptedTodoId = oldHolder.getItemId();
            }
            else {
                this.interceptedTodoId = -1L;
            }
            Log.d("EditorHelper", "intercept global focus");
            return;
        }
        if (oldHolder != null && newHolder != null) {
            debugLog(new HolderFocusMessage(oldHolder, 1));
            oldHolder.editText.removeTextChangedListener(this);
            this.adapter.updateTodo(oldHolder.getItemId(), 1, null, true);
            this.startEditing(newHolder);
        }
        if (oldHolder != null && newHolder == null) {
            debugLog(new HolderFocusMessage(oldHolder, 1));
            oldHolder.editText.removeTextChangedListener(this);
            this.adapter.updateTodo(oldHolder.getItemId(), 1, null, true);
        }
        if (oldHolder == null && newHolder != null) {
            if (oldFocus != null && oldFocus instanceof RecyclerView && newFocus != null
                    && newFocus.getId() == R.id.todo_edit_text_view) {
                Log.d("EditorHelper", "dispatchOnGlobalFocusChanged:Update across space");
                this.adapter.updateTodo(this.focusedTodoId, 1, null, true);
            }
            this.startEditing(newHolder);
        }
        // These last two checks only log and change no state.
        if (oldHolder == null && newHolder == null && newFocus != null && newFocus instanceof RecyclerView) {
            final ChecklistNote.Todo todo = adapter.dataSource.findTodo(this.focusedTodoId);
            debugLog(new FocusToListMessage(todo));
        }
        if (oldFocus != null && newHolder != null && oldFocus instanceof RecyclerView && newFocus != null) {
            final ChecklistNote.Todo todo = adapter.dataSource.findTodo(this.focusedTodoId);
            debugLog(new FocusFromListMessage(todo));
        }
    }

    public final void setFocusedTodo(final long focusedTodoId) {
        debugLog(new TodoIdChangeMessage(1, focusedTodoId, this));
        this.focusedTodoId = focusedTodoId;
        final ChecklistNote.Todo findTodo = this.adapter.dataSource.findTodo(focusedTodoId);
        if (findTodo != null) {
            findTodo.getTodoId();
            final String content = findTodo.getEditor().content;
            this.textHistory.add(content);
        }
    }

    public final void startEditing(final TodoItemViewHolder todoItemViewHolder) {
        debugLog(new HolderFocusMessage(todoItemViewHolder, 0));
        this.setFocusedTodo(todoItemViewHolder.getItemId());
        final ChecklistNote.Todo findTodo = this.adapter.dataSource.findTodo(this.focusedTodoId);
        if (findTodo != null) {
            findTodo.onStartEdit();
        }
        final TextView editText = todoItemViewHolder.editText;
        editText.addTextChangedListener((TextWatcher)this);
        editText.setOnEditorActionListener((TextView.OnEditorActionListener)this);
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        kotlin.Unit instance = null;
        if (this.getFocusedViewHolder() != null) {
            debugLog(new c1_2(28, editable));
            if (editable == null) {
                return;
            }
            final ChecklistNote.Todo findTodo = this.adapter.dataSource.findTodo(this.focusedTodoId);
            if (findTodo != null) {
                findTodo.getEditor().content = editable.toString();
                this.textHistory.add(editable.toString());
                instance = kotlin.Unit.INSTANCE;
            }
        }
        if (instance == null) {
            Log.e("EditorHelper", "afterTextChanged: getFocusedVH is null");
        }
    }

    /**
     * Always reports false; notifyTodoSwapped ignores the result.
     */
    @Override
    public final boolean areTodosEqual(final ChecklistNote.Todo todo, final ChecklistNote.Todo todo2) {
        return false;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    /**
     * Returns the Activity's window when the provider's context is an Activity, otherwise null.
     */
    public final Window getWindow() {
        final Context contextInstance = this.adapter.provider.getContextInstance();
        Activity activity;
        if (contextInstance instanceof Activity) {
            activity = (Activity)contextInstance;
        }
        else {
            activity = null;
        }
        Window window;
        if (activity != null) {
            window = activity.getWindow();
        }
        else {
            window = null;
        }
        return window;
    }

    public final TodoItemViewHolder getFocusedViewHolder() {
        final RecyclerView.ViewHolder holder = this.adapter.layoutHelper.getRecyclerView().findViewHolderForItemId(this.focusedTodoId);
        TodoItemViewHolder viewHolder;
        if (holder != null) {
            viewHolder = (TodoItemViewHolder)holder;
        }
        else {
            viewHolder = null;
        }
        return viewHolder;
    }

    /**
     * On done, the list is refreshed only when the text is non-empty and the RecyclerView is idle:
     * no layout being computed, no item animation running, and scroll state 0. Always returns
     * true, so the action is consumed even when nothing is refreshed.
     */
    @Override
    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        // 6 is the IME "done" action.
        if (actionId == 6 && !TextUtils.isEmpty(textView != null ? textView.getText() : null)) {
            final ChecklistAdapter adapter = this.adapter;
            final RecyclerView recyclerView = adapter.layoutHelper.getRecyclerView();
            if (!recyclerView.isComputingLayout()) {
                final androidx.recyclerview.widget.RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
                if ((itemAnimator == null || !itemAnimator.isRunning()) && recyclerView.getScrollState() == 0) {
                    adapter.refreshChecklist();
                }
            }
        }
        return true;
    }

    @Override
    public final void onGlobalFocusChanged(final View oldFocus, final View newFocus) {
        final ChecklistAdapter adapter = this.adapter;
        final ChecklistItemBinder layoutHelper = adapter.layoutHelper;
        TodoItemViewHolder oldHolder;
        if (oldFocus != null) {
            final RecyclerView recyclerView = layoutHelper.getRecyclerView();
            final View itemView = recyclerView.findContainingItemView(oldFocus);
            RecyclerView.ViewHolder holder;
            if (itemView == null) {
                holder = null;
            }
            else {
                holder = recyclerView.getChildViewHolder(itemView);
            }
            if (holder instanceof TodoItemViewHolder) {
                oldHolder = (TodoItemViewHolder)holder;
            }
            else {
                oldHolder = null;
            }
        }
        else {
            oldHolder = null;
        }
        final ChecklistItemBinder layoutHelper2 = adapter.layoutHelper;
        TodoItemViewHolder newHolder;
        if (newFocus != null) {
            final RecyclerView recyclerView = layoutHelper2.getRecyclerView();
            final View itemView = recyclerView.findContainingItemView(newFocus);
            RecyclerView.ViewHolder holder;
            if (itemView == null) {
                holder = null;
            }
            else {
                holder = recyclerView.getChildViewHolder(itemView);
            }
            if (holder instanceof TodoItemViewHolder) {
                newHolder = (TodoItemViewHolder)holder;
            }
            else {
                newHolder = null;
            }
        }
        else {
            newHolder = null;
        }
        debugLog(new FocusChangeMessage(oldFocus, newFocus, oldHolder, newHolder, 2));
        Throwable error = null;
        try {
            this.dispatchFocusChange(oldHolder, newHolder, oldFocus, newFocus);
        } catch (Throwable e) {
            error = e;
        }
        if (error != null) {
            error.printStackTrace();
            Log.e("EditorHelper", "onGlobalFocusChanged(): dispatch focus failed");
        }
    }

    @Override
    public final void onGlobalLayout() {
        // Both layout checks are switched off.
        if (false) {
            if (!this.hasFocusedTodo()) {
                return;
            }
            final Window window = this.getWindow();
            if (window != null) {
                final View decorView = window.getDecorView();
                if (decorView != null) {
                    final Rect rect = new Rect();
                    decorView.getWindowVisibleDisplayFrame(rect);
                    final int id = android.R.id.navigationBarBackground;
                    if (rect.bottom == decorView.getHeight() - ((View)decorView.findViewById(id)).getHeight()) {
                        final TodoItemViewHolder focusedViewHolder = this.getFocusedViewHolder();
                        kotlin.jvm.internal.Intrinsics.checkNotNull(focusedViewHolder);
                        this.clearFocusOn(focusedViewHolder);
                    }
                }
            }
        }
        if (false) {
            final Rect rect2 = new Rect();
            final Window window2 = this.getWindow();
            if (window2 != null) {
                final View decorView2 = window2.getDecorView();
                if (decorView2 != null) {
                    decorView2.getWindowVisibleDisplayFrame(rect2);
                    final int id2 = android.R.id.navigationBarBackground;
                    this.lastWindowBottom = rect2.bottom - ((View)decorView2.findViewById(id2)).getHeight();
                }
            }
        }
    }

    @Override
    public final boolean onTodoCheckChanged(final long todoId, final boolean checked) {
        this.applyPendingFocus(true);
        return true;
    }

    @Override
    public final boolean onTodoSelectChanged(final long todoId, final boolean selected) {
        return false;
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    /**
     * On regaining window focus: if the focused row lost input focus, focus is put back and the
     * keyboard shown; if it kept focus, the keyboard is shown only while lastWindowBottom is at
     * most 0. Losing window focus changes nothing.
     */
    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        debugLog(new WindowFocusMessage(hasFocus, this));
        if (hasFocus) {
            if (this.hasFocusedTodo()) {
                final TodoItemViewHolder focusedViewHolder = this.getFocusedViewHolder();
                if (focusedViewHolder != null) {
                    if (!focusedViewHolder.editText.isFocused()) {
                        requestEditFocus(focusedViewHolder, "onWindowFocusChanged");
                        focusAndShowIme(focusedViewHolder);
                    }
                    else if (this.lastWindowBottom <= 0) {
                        focusAndShowIme(focusedViewHolder);
                    }
                }
            }
        }
    }
}
