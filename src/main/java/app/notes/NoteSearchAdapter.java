/*
 * Shows the search activity's result list. It reads searchResults from the activity on every
 * count, id and bind call, so it follows the activity's current list. Rows use either the list
 * layout or the staggered-grid layout, chosen once at construction. The width each row is told to
 * draw at comes from the results view's measured width minus decoration spacing and padding.
 * Binding failures are caught and logged rather than thrown to the recycler view.
 */
package app.notes;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.c1_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.motorola.stylus.R;
import com.motorola.stylus.manager.NoteSearchActivity;
import com.motorola.stylus.note.Note;

import java.util.Collection;
import java.util.List;

import app.dialog.NoteHeaderViewHolder;
import app.ui.clicks2.ActionClickListener;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.Unit;
import decoration.ListItemDecoration;


public final class NoteSearchAdapter extends RecyclerView.Adapter {
    public final NoteSearchActivity activity;
    public final boolean listMode;
    /**
     * Image loading manager, created on first use from the activity.
     */
    public final Lazy requestManager;

    public NoteSearchAdapter(NoteSearchActivity noteSearchActivity, boolean z) {
        this.activity = noteSearchActivity;
        this.listMode = z;
        c1_2 lambda = new c1_2(16, noteSearchActivity);
        this.requestManager = LazyKt.lazy(lambda);
        // Stable ids let the recycler view keep rows matched to notes across updates; the ids come
        // from getItemId below.
        setHasStableIds(true);
    }

    /**
     * Binds a holder with the activity's image model and bind config plus the computed width. It
     * then clears any selected look and sets a click listener that carries the note. Any
     * throwable, including one from computeItemWidth, becomes a failure result and is only logged,
     * so the row keeps whatever it showed before.
     */
    public static void bindHolder(NoteSearchAdapter adapter, NoteHeaderViewHolder holder, Note.Header note) {
        NoteSearchActivity noteSearchActivity = adapter.activity;
        Object result;
        try {
            holder.bind(note, adapter.listMode, noteSearchActivity.imageViewModel, (com.bumptech.glide.RequestManager) adapter.requestManager.getValue(), adapter.computeItemWidth(), noteSearchActivity.bindConfig);
            holder.setSelectedState(false);
            holder.itemView.setOnClickListener(new ActionClickListener(noteSearchActivity, 9, note));
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error != null) {
            String message = "Bind failed".toString();
            Log.d("NoteSearchActivity", message == null ? "null" : message);
            error.printStackTrace();
        }
    }

    @Override
    public final int getItemCount() {
        return this.activity.searchResults.size();
    }

    @Override
    public final long getItemId(int i) {
        String realPath = ((Note.Header) this.activity.searchResults.get(i)).getRealPath();
        // The id is the hash of the note's real path, or 0 when the path is null.
        return realPath != null ? realPath.hashCode() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItem((NoteHeaderViewHolder) holder, i);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i, List payloads) {
        NoteHeaderViewHolder noteHeaderViewHolder = (NoteHeaderViewHolder) holder;
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        // A partial update only clears the selection state
        if (!((Collection) payloads).isEmpty()) {
            noteHeaderViewHolder.itemView.setSelected(false);
            noteHeaderViewHolder.getCheckBox().setChecked(false);
            noteHeaderViewHolder.getCheckBox().setVisibility(8);
            Object value = noteHeaderViewHolder.itemView.findViewById(R.id.type_icon);
            Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
            ((AppCompatImageView) value).setVisibility(8);
            return;
        }
        bindItem(noteHeaderViewHolder, i);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        NoteSearchActivity noteSearchActivity = this.activity;
        boolean z = this.listMode;
        // List mode uses the list row layout, otherwise the grid layout.
        int i8 = R.layout.note_item_list;
        if (!z) {
            i8 = R.layout.note_item_fall;
        }
        View viewInflate = LayoutInflater.from(noteSearchActivity).inflate(i8, parent, false);
        Intrinsics.checkNotNull(viewInflate);
        return new NoteHeaderViewHolder(viewInflate);
    }

    /**
     * Reads the results view's current width, so the result is meaningful only after layout. The
     * decoration and the results view must be initialized, or it throws.
     */
    public final int computeItemWidth() {
        int iWidth;
        boolean z = this.listMode;
        NoteSearchActivity noteSearchActivity = this.activity;
        if (z) {
            ListItemDecoration decoration = noteSearchActivity.decoration;
            if (decoration == null) {
                Intrinsics.throwUninitializedPropertyAccessException("decoration");
                throw null;
            }
            // List mode takes the width minus one item's start and end spacing, for example 1080 −
            // (24 + 24) = 1032.
            int spacing = decoration.startSpacing + decoration.endSpacing;
            View resultsView = noteSearchActivity.mResultsRecyclerView;
            if (resultsView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mResultsRecyclerView");
                throw null;
            }
            return resultsView.getWidth() - spacing;
        }
        RecyclerView recyclerView = noteSearchActivity.mResultsRecyclerView;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mResultsRecyclerView");
            throw null;
        }
        // Grid mode requires a StaggeredGridLayoutManager, otherwise the cast fails.
        RecyclerView.LayoutManager recyclerViewLayoutManager = recyclerView.getLayoutManager();
        Intrinsics.checkNotNull(recyclerViewLayoutManager);
        // Split the width left after spacing and padding across the grid columns
        int columns = ((StaggeredGridLayoutManager) recyclerViewLayoutManager).getSpanCount();
        ListItemDecoration decoration2 = noteSearchActivity.decoration;
        if (decoration2 != null) {
            int itemSpacing = (decoration2.startSpacing + decoration2.endSpacing) * columns;
            RecyclerView recyclerView2 = noteSearchActivity.mResultsRecyclerView;
            if (recyclerView2 != null) {
                // Example: width 1080, spacing 8 + 8 over 2 columns and padding 16 on each side
                // give (1080 − 32 − 32) / 2 = 508. Integer division drops any remainder.
                int availableWidth = (recyclerView2.getWidth() - itemSpacing) - recyclerView2.getPaddingStart();
                RecyclerView recyclerView3 = noteSearchActivity.mResultsRecyclerView;
                if (recyclerView3 != null) {
                    iWidth = (availableWidth - recyclerView3.getPaddingEnd()) / columns;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mResultsRecyclerView");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mResultsRecyclerView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("decoration");
            throw null;
        }
        return iWidth;
    }

    /**
     * Looks up the result at position i and binds it; an error here, such as a position outside
     * the list, is caught and dropped.
     */
    public final void bindItem(NoteHeaderViewHolder noteHeaderViewHolder, int i) {
        NoteSearchActivity noteSearchActivity = this.activity;
        try {
            bindHolder(this, noteHeaderViewHolder, (Note.Header) noteSearchActivity.searchResults.get(i));
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }
}
