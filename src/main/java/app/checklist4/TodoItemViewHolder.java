/*
 * Holds the views of one to-do row and reports how wide its swipe area is to the swipe helper.
 * applyVisibility shows or hides one child of the row's constraint layout, then re-anchors the
 * edit text depending on whether the link icon or the remind-time label is still visible. Each
 * pass clones a fresh ConstraintSet from the live layout, edits it and applies it back, so the
 * layout's current constraints are the state shared between the two passes.
 */
package app.checklist4;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.constraintlayout.widget.ConstraintSet;

import com.motorola.stylus.R;
import com.motorola.stylus.note.checklist.widget.CuteCheckbox;
import com.motorola.stylus.note.widget.RoundCornerFrameLayout;


import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import swipe.SwipeTarget;

public final class TodoItemViewHolder extends RecyclerView.ViewHolder implements SwipeTarget {
    public final AppCompatEditText editText;
    public final ConstraintLayout contentRoot;
    public final RoundCornerFrameLayout contentRootWrapper;
    public final ImageView linkIcon;
    public final FrameLayout checkboxRoot;
    public final TextView remindTimeView;
    public final CuteCheckbox checkbox;
    public final AppCompatImageView infoIcon;
    public final ImageView deleteIcon;
    public final RoundCornerFrameLayout swipeRoot;

    @Override // swipe.SwipeTarget
    public final float getSwipeWidth() {
        return this.swipeRoot.getWidth();
    }

    public final void applyVisibility(View view, boolean visible) {
        Intrinsics.checkNotNullParameter(view, "view");
        // When hidden, the info icon is made INVISIBLE (4) rather than GONE so it keeps its space;
        // it is set on the view directly as well as in the constraint set below.
        if (view.getId() == this.infoIcon.getId()) {
            this.infoIcon.setVisibility(visible ? 0 : 4);
        }
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this.contentRoot);
        // Visible maps to VISIBLE (0); hidden maps to INVISIBLE (4) for the info icon and GONE (8)
        // for any other view. For example, hiding the link icon writes 8, and applyTo then sets
        // that on the view, so the link icon no longer counts in the check further down.
        constraintSet.getConstraint(view.getId()).propertySet.visibility = visible ? 0 : (view.getId() == this.infoIcon.getId() ? 4 : 8);
        constraintSet.applyTo(this.contentRoot);
        // Drops any constraint set held by the layout, so only the constraints just applied to the
        // children stay in effect.
        this.contentRoot.setConstraintSet(null);
        this.contentRoot.requestLayout();
        // The second clone is taken only after the first apply, so it reads the visibilities that
        // the first pass wrote.
        ConstraintSet constraintSet2 = new ConstraintSet();
        constraintSet2.clone(this.contentRoot);
        // If the link icon or the remind time is showing, the edit text loses its top, bottom and
        // baseline anchors and keeps its start and end links. Otherwise it is pinned to the
        // parent's bottom.
        if (this.linkIcon.getVisibility() == 0 || this.remindTimeView.getVisibility() == 0) {
            int id = this.editText.getId();
            {
                ConstraintSet.Constraint constraintInfo2 = constraintSet2.getConstraint(id);
                if (constraintInfo2 != null) {
                    ConstraintSet.Layout layoutInfo = constraintInfo2.layout;
                    // -1 is ConstraintSet's unset value, so these lines clear the anchors rather
                    // than pointing them at another view.
                    layoutInfo.topToTop = -1;
                    layoutInfo.bottomToBottom = -1;
                    layoutInfo.horizontalChainStyle = 0;
                    layoutInfo.baselineToBaseline = Integer.MIN_VALUE;
                }
            }
        } else {
            int id2 = this.editText.getId();
            // The clone holds an entry for the edit text, a child of the row, so the anchors below
            // always apply.
            ConstraintSet.Constraint constraintInfo3 = constraintSet2.getConstraint(id2);
            if (constraintInfo3 != null) {
                ConstraintSet.Layout layoutInfo2 = constraintInfo3.layout;
                // 0 is the parent id, so the edit text's bottom is tied to the row's bottom while
                // its top and horizontal links are cleared.
                layoutInfo2.bottomToBottom = 0;
                layoutInfo2.topToTop = -1;
                layoutInfo2.startToStart = -1;
                layoutInfo2.startToEnd = -1;
                layoutInfo2.endToStart = -1;
            }
        }
        constraintSet2.applyTo(this.contentRoot);
        this.contentRoot.setConstraintSet(null);
        this.contentRoot.requestLayout();
    }

    /**
     * Every lookup is null-checked and cast, so a row layout that lacks one of these ids, or uses
     * a different view type for it, fails here rather than at bind time.
     */
    public TodoItemViewHolder(View itemView) {
        super(itemView);
        View findViewById = itemView.findViewById(R.id.checkbox_root);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.checkboxRoot = (FrameLayout) findViewById;
        View findViewById2 = itemView.findViewById(R.id.todo_edit_text_view);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.editText = (AppCompatEditText) findViewById2;
        View findViewById3 = itemView.findViewById(R.id.remindTime);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.remindTimeView = (TextView) findViewById3;
        View findViewById4 = itemView.findViewById(R.id.info);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.infoIcon = (AppCompatImageView) findViewById4;
        View findViewById5 = itemView.findViewById(R.id.link);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        this.linkIcon = (ImageView) findViewById5;
        View findViewById6 = itemView.findViewById(R.id.content_root);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        this.contentRoot = (ConstraintLayout) findViewById6;
        View findViewById7 = itemView.findViewById(R.id.swipe_root);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        this.swipeRoot = (RoundCornerFrameLayout) findViewById7;
        View findViewById8 = itemView.findViewById(R.id.delete);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        this.deleteIcon = (ImageView) findViewById8;
        View findViewById9 = itemView.findViewById(R.id.cute_cb);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
        this.checkbox = (CuteCheckbox) findViewById9;
        View findViewById10 = itemView.findViewById(R.id.content_root_wrapper);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "findViewById(...)");
        this.contentRootWrapper = (RoundCornerFrameLayout) findViewById10;
        // The info icon starts INVISIBLE, which matches the hidden state that applyVisibility
        // gives it.
        this.infoIcon.setVisibility(4);
        // Unlimited lines with horizontal scrolling off let long to-do text wrap onto as many
        // lines as it needs.
        this.editText.setMaxLines(Integer.MAX_VALUE);
        this.editText.setHorizontallyScrolling(false);
    }
}
