/*
 * Handles a clear button on the to-do detail screen, where an action code fixed at construction
 * chooses the field to empty. Action 0 clears the reminder time text and restores its hint. Any
 * other value clears the link text and restores the link hint. In both cases the clear button
 * itself is hidden.
 */
package com.motorola.stylus.note.checklist;

import android.view.View;
import android.widget.TextView;

import com.motorola.stylus.R;

import kotlin.jvm.internal.Intrinsics;


public final class HintClearClickListener implements View.OnClickListener {
    public final int action;
    public final TodoDetailActivity activity;
    public final View clearButton;

    /**
     * The activity's views are read only when the button is clicked, not here.
     */
    public HintClearClickListener(TodoDetailActivity todoDetailActivity, View view, int i) {
        this.action = i;
        this.activity = todoDetailActivity;
        this.clearButton = view;
    }

    @Override
    public final void onClick(View view) {
        View view2 = this.clearButton;
        TodoDetailActivity todoDetailActivity = this.activity;
        switch (this.action) {
            case 0:
                Intrinsics.checkNotNullParameter(todoDetailActivity, "this$0");
                TextView textView = todoDetailActivity.timeView;
                // timeView is initialised late; a click before it is set throws here instead of
                // going on.
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("timeView");
                    throw null;
                }
                textView.setText("");
                textView.setHint(R.string.hint_text_add_item_time_reminder);
                Intrinsics.checkNotNull(view2);
                // 8 is View.GONE, so the button takes no layout space until it is shown again.
                view2.setVisibility(8);
                break;
            // Every action other than 0 lands here, so for example 1 clears the link.
            default:
                Intrinsics.checkNotNullParameter(todoDetailActivity, "this$0");
                TextView textView3 = todoDetailActivity.linkView;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("linkView");
                    throw null;
                }
                textView3.setText("");
                // linkView is read again here, and each read is checked for null on its own.
                TextView textView4 = todoDetailActivity.linkView;
                if (textView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("linkView");
                    throw null;
                }
                textView4.setHint(R.string.hint_text_for_link);
                Intrinsics.checkNotNull(view2);
                view2.setVisibility(8);
                break;
        }
    }
}
