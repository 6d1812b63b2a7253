package com.motorola.stylus.note.checklist;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class TodoDetailTextWatcher implements TextWatcher {

    public final int kind;
    public final TodoDetailActivity activity;

    public TodoDetailTextWatcher(TodoDetailActivity todoDetailActivity, int kind) {
        this.kind = kind;
        this.activity = todoDetailActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int kind = this.kind;
        TodoDetailActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.setTodoContent(String.valueOf(editable));

                return;
            case 1:
                activity.setTodoLink(String.valueOf(editable));
                View deleteLink = activity.deleteLink;
                // Value 8 hides the delete control, and it switches to 0, which shows it, only
                // when the link has at least one character.
                int visibility = 8;
                if (editable != null) {
                    String linkText = editable.toString();
                    if (linkText != null && linkText.length() > 0) {
                        visibility = 0;
                    }
                }

                deleteLink.setVisibility(visibility);
                return;
            default:
                String text;
                if (editable != null) {
                    text = editable.toString();
                } else {
                    text = null;
                }

                // Only an emptied field resets the time; non-empty or null text changes nothing
                // here.
                if (text != null && text.length() == 0) {
                    activity.setTodoTime(0L);
                }

        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
