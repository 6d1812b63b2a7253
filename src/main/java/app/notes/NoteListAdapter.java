/*
 * Feeds the note manager's RecyclerView from the activity's noteList. It switches between a list
 * layout and a staggered grid layout according to the activity's isListStyle. The adapter reads
 * all of its state from the activity, so noteList, the item decorations and noteRecyclerView must
 * be set before rows are bound. Binding goes through bindHolder, which sizes each row to the width
 * from getItemWidth and attaches the click and long-click listeners. One lazily supplied
 * RequestManager is shared by every bind.
 */
package app.notes;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.RequestManager;
import com.motorola.stylus.R;
import com.motorola.stylus.manager.NoteManagerActivity;
import com.motorola.stylus.note.Note;
import com.motorola.stylus.note.NoteFileUtils;

import java.util.List;

import app.dialog.NoteHeaderViewHolder;
import app.calnofen.ActionClickListener;
import common.AppContainer;
import decoration.GridItemDecoration;
import decoration.ListItemDecoration;
import runtime.LazyValue;

public final class NoteListAdapter extends RecyclerView.Adapter {
    public final NoteManagerActivity activity;
    /**
     * Supplies the RequestManager that each bindHolder call reads through getValue. Its value
     * comes from a NoteManagerTask built with the activity.
     */
    public final LazyValue glideLazy;

    public NoteListAdapter(NoteManagerActivity activity) {
        super();
        this.activity = activity;
        NoteManagerTask task = new NoteManagerTask(activity, 1);
        glideLazy = new LazyValue(task);
        // Stable ids let RecyclerView match rows across notifyDataSetChanged calls, so getItemId
        // has to return the same id for the same note.
        setHasStableIds(true);
    }

    @Override
    public final int getItemCount() {
        return activity.noteList.size();
    }

    @Override
    public final long getItemId(int position) {
        Note.Header header = (Note.Header) activity.noteList.get(position);
        String realPath = header.getRealPath();
        // The id is the hash of the note's file key. A null real path is replaced with an empty
        // string, so keyFor always receives a string.
        return NoteFileUtils.keyFor(header, realPath == null ? "" : realPath).hashCode();
    }

    @Override
    public final int getItemViewType(int position) {
        int defaultIndex = NoteManagerActivity.DEFAULT_INDEX;
        // All rows share one type at any time: 1 for list style and 0 for grid. After a style
        // switch, rows are therefore created from the other layout.
        return activity.isListStyle() ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((NoteHeaderViewHolder) holder, position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        NoteHeaderViewHolder noteHolder = (NoteHeaderViewHolder) holder;
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        bindHolder(noteHolder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        int layout = viewType == 1 ? R.layout.note_item_list : R.layout.note_item_fall;
        View view = AppContainer.inflate(activity, layout, parent, false);
        // The view type (1 or 0) is kept as an Integer tag on the row view.
        view.setTag(Integer.valueOf(viewType));
        return new NoteHeaderViewHolder(view);
    }

    // width available to a single item, after decoration margins and, for the grid, padding
    public final int getItemWidth() {
        int defaultIndex = NoteManagerActivity.DEFAULT_INDEX;
        NoteManagerActivity activity = this.activity;
        int width;
        if (activity.isListStyle()) {
            ListItemDecoration listDecoration = activity.listItemDecoration;
            if (listDecoration == null) {
                Intrinsics.throwUninitializedPropertyAccessException("listItemDecoration");
                throw null;
            }
            // List example: a 1080 px RecyclerView with 16 px left and right margins gives 1080 -
            // 32 = 1048. Padding is not subtracted in this branch.
            int margins = listDecoration.left + listDecoration.right;
            View recyclerView = activity.noteRecyclerView;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("noteRecyclerView");
                throw null;
            }
            width = recyclerView.getWidth() - margins;
        } else {
            RecyclerView recyclerView = activity.noteRecyclerView;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("noteRecyclerView");
                throw null;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            Intrinsics.checkNotNull(layoutManager);
            int spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            GridItemDecoration gridDecoration = activity.gridItemDecoration;
            if (gridDecoration == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gridItemDecoration");
                throw null;
            }
            // Each of the spanCount columns carries its own left and right margin, so the margin
            // total is multiplied by the column count.
            int margins = (gridDecoration.left + gridDecoration.right) * spanCount;
            View widthView = activity.noteRecyclerView;
            if (widthView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("noteRecyclerView");
                throw null;
            }
            int withoutMargins = widthView.getWidth() - margins;
            View startView = activity.noteRecyclerView;
            if (startView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("noteRecyclerView");
                throw null;
            }
            int withoutStart = withoutMargins - startView.getPaddingStart();
            View endView = activity.noteRecyclerView;
            if (endView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("noteRecyclerView");
                throw null;
            }
            // Grid example: width 1080, two spans, 8 px margins on each side and 12 px start and
            // end padding give (1080 - 32 - 12 - 12) / 2 = 512. Integer division drops any
            // remainder.
            width = (withoutStart - endView.getPaddingEnd()) / spanCount;
        }
        return width;
    }

    public final void bindHolder(NoteHeaderViewHolder holder, int position) {
        NoteManagerActivity activity = this.activity;
        // The note is read through the holder's current adapter position, not through the position
        // argument.
        Note.Header header = (Note.Header) activity.noteList.get(holder.getAdapterPosition());
        RequestManager glide = (RequestManager) glideLazy.getValue();
        try {
            int defaultIndex = NoteManagerActivity.DEFAULT_INDEX;
            holder.bind(header, activity.isListStyle(), activity.currentGroupId, glide, getItemWidth(), null);
            // A row is drawn selected only while an action mode is active and its bit in
            // selectedPositions is set. Outside selection mode every row is drawn unselected.
            holder.setSelectedState(activity.actionMode != null && activity.selectedPositions.get(holder.getAdapterPosition()));
            View itemView = holder.itemView;
            // New listeners are attached on every bind, so they capture this row's holder and its
            // current header.
            itemView.setOnLongClickListener(new LongClickListener(activity, holder, 0));
            itemView.setOnClickListener(new ActionClickListener(activity, header, holder, 2));
        } catch (Throwable throwable) {
            ResultKt.createFailure(throwable);
        }
    }
}
