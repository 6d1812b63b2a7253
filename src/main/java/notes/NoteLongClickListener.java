/*
 * Long-click handler for a note row that hands a SaveCoroutine, built from the row's fragment,
 * view and holder, to the fragment's runAction.
 */
package notes;

import android.view.View;

import kotlin.jvm.functions.Function0;

import com.motorola.stylus.fragment.BaseFragment;

import app.dialog.NoteHeaderViewHolder;

public final class NoteLongClickListener implements View.OnLongClickListener {
    public final BaseFragment fragment;
    public final View itemView;
    public final NoteHeaderViewHolder holder;

    public NoteLongClickListener(BaseFragment fragment, View itemView, NoteHeaderViewHolder holder) {
        this.fragment = fragment;
        this.itemView = itemView;
        this.holder = holder;
    }

    public boolean onLongClick(View it) {
        fragment.runAction(true, false, (Function0) new SaveCoroutine(this.fragment, this.itemView, this.holder, 0));
        // Returning true marks the long press as consumed, so the view does not also treat it as a
        // click.
        return true;
    }
}
