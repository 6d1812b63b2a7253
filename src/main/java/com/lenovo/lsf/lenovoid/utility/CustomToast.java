package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short message shown just above a view of the screen (the registration's consent row): the
 * layout's first text view, or the layout itself when it is one, shows the text. Where the app
 * holds no such layout a plain text view shows it.
 */
public class CustomToast {
    private final PopupWindow popup;

    public CustomToast(Context context, View anchor, int layoutId, int textId) {
        // A layout id of 0 means no layout, so a bare TextView shows the text.
        View content = layoutId != 0 ? LayoutInflater.from(context).inflate(layoutId, null) : new TextView(context);
        // The search is depth-first, a parent before its children. If no TextView is found, no
        // text is set.
        TextView text = content instanceof TextView ? (TextView) content : findText(content);
        if (text != null) {
            text.setText(textId);
        }
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is shown only when the anchor is attached to a window. Otherwise it is built
        // but stays hidden, and isShowing returns false.
        if (anchor != null && anchor.getWindowToken() != null) {
            // y is the anchor's top within its parent, measured down from the top of the window.
            popup.showAtLocation(anchor, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, anchor.getTop());
        }
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void hide() {
        // Does nothing when the popup was never shown or is already gone.
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
