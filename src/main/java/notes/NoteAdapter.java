/*
 * RecyclerView adapter that shows the fragment's note list as rows or staggered-grid cards. It
 * reads the list, mode, decorations and selection from the fragment on every call and keeps no
 * copy of its own. Stable ids come from each note's key, and the view type follows list mode.
 * bindNote fills a holder with the note, a lazily created Glide request manager and a width
 * computed from the current RecyclerView size and decorations, then wires long-click and click
 * listeners.
 */
package notes;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.motorola.stylus.R;
import com.motorola.stylus.fragment.BaseFragment;
import com.motorola.stylus.note.Note;
import com.motorola.stylus.note.NoteFileUtils;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.List;

import app.aicore.ActionClickListener;



import app.dialog.NoteHeaderViewHolder;

public final class NoteAdapter extends RecyclerView.Adapter {

    public final BaseFragment fragment;
    public final Lazy lazyConfig;

    public NoteAdapter(BaseFragment fragment) {
        super();
        this.fragment = fragment;
        // Glide is bound to the fragment on first use, so image requests follow the fragment's
        // lifecycle.
        this.lazyConfig = LazyKt.lazy(() -> Glide.with(this.fragment));
        setHasStableIds(true);
    }

    public int getItemCount() {
        return this.fragment.getNoteList().size();
    }

    public long getItemId(int position) {
        Note.Header note$Header = (Note.Header) this.fragment.getNoteList().get(position);
        String realPath = note$Header.getRealPath();
        if (realPath == null) {
            realPath = "";
        }
        // The key string is hashed to an int and widened to long; a note with no real path uses an
        // empty path in its key.
        return NoteFileUtils.buildNoteKey(note$Header, realPath).hashCode();
    }

    public int getItemViewType(int position) {
        // Type 1 selects the list layout and 0 the fall layout, so a mode switch changes every
        // item's type at once.
        return this.fragment.isListMode() ? 1 : 0;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position2) {
        bindNote((NoteHeaderViewHolder) holder, position2);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List list) {
        Intrinsics.checkNotNullParameter(list, "payloads");
        // Payloads are ignored, so a partial update rebinds the whole item.
        bindNote((NoteHeaderViewHolder) holder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(viewType == 1 ? R.layout.note_item_list : R.layout.note_item_fall, parent, false);
        if (inflate != null) {
            // The view type is stored as the view's tag.
            inflate.setTag(Integer.valueOf(viewType));
        }
        NoteHeaderViewHolder noteHeaderViewHolder = inflate != null ? new NoteHeaderViewHolder(inflate) : null;
        Intrinsics.checkNotNull(noteHeaderViewHolder);
        return noteHeaderViewHolder;
    }

    public final int getItemWidth() {
        int i;
        if (this.fragment.isListMode()) {
            decoration.ListItemDecoration aVar = this.fragment.listItemDecoration;
            if (aVar != null) {
                // List mode example: a 1080-pixel RecyclerView with 16 start and 16 end spacing
                // gives 1080 - 32 = 1048.
                i = (aVar.endSpacing + aVar.startSpacing);
                return this.fragment.getRecyclerView().getWidth() - i;
            }
            // A decoration not yet set on the fragment throws the uninitialized-property exception
            // instead of returning a width.
            Intrinsics.throwUninitializedPropertyAccessException("listItemDecoration");
            throw null;
        }
        RecyclerView.LayoutManager layoutManager = this.fragment.getRecyclerView().getLayoutManager();
        // Grid mode needs a StaggeredGridLayoutManager attached; any other manager type fails the
        // cast.
        Intrinsics.checkNotNull(layoutManager);
        int i2 = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        decoration.GridItemDecoration c_2Var = this.fragment.gridItemDecoration;
        if (c_2Var != null) {
            // Grid example: span count 2 with 8 + 8 spacing costs 32. A 1080-wide view with 12
            // padding on each side gives (1080 - 32 - 12 - 12) / 2 = 512 per column, and integer
            // division drops any remainder.
            int i3 = (c_2Var.startSpacing + c_2Var.endSpacing) * i2;
            return (((this.fragment.getRecyclerView().getWidth() - i3) - this.fragment.getRecyclerView().getPaddingStart()) - this.fragment.getRecyclerView().getPaddingEnd()) / i2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("gridItemDecoration");
        throw null;
    }

    public final void bindNote(NoteHeaderViewHolder holder, int i) {
        BaseFragment baseFragment = this.fragment;
        // The note is looked up by the holder's current adapter position; the position argument is
        // not used.
        Note.Header note$Header = (Note.Header) baseFragment.getNoteList().get(holder.getAdapterPosition());
        RequestManager value = (RequestManager) this.lazyConfig.getValue();
        try {
            holder.bind(note$Header, baseFragment.isListMode(), baseFragment.getBindOptions(), value, getItemWidth(), null);
            boolean z = false;
            // An item shows as selected only while an action mode is active and the bit for its
            // position is set.
            if (baseFragment.actionMode != null && baseFragment.getSelectedPositions().get(holder.getAdapterPosition())) {
                z = true;
            }
            holder.setSelectedState(z);
            View view = holder.itemView;
            view.setOnLongClickListener(new NoteLongClickListener(baseFragment, view, holder));
            view.setOnClickListener(new ActionClickListener(baseFragment, view, note$Header, holder, 1));
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }
}
