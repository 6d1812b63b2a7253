/*
 * Handles row clicks for two kinds of list: kind 0 acts on an item of an AnchoredPopup, and any
 * other kind selects a category in a CategorySpinnerAdapter. Each handler is built for one row
 * with that row's position, so the index refers to the list as it was when the row was bound.
 */
package app.photo;

import android.app.Dialog;
import android.view.View;

import com.motorola.stylus.note.CategorySpinnerAdapter;

import app.notes.Category;
import kotlin.jvm.internal.Intrinsics;
import app.widget.SpinnerAdapterBase;
import app.ui.ActionItem;

import java.util.ArrayList;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final int position;
    public final Object target;

    public ClickHandler(int position, SpinnerAdapterBase spinnerAdapter) {
        this.kind = 1;
        this.position = position;
        this.target = spinnerAdapter;
    }

    public ClickHandler(AnchoredPopup anchoredPopup, int position) {
        this.kind = 0;
        this.target = anchoredPopup;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AnchoredPopup anchoredPopup = (AnchoredPopup) this.target;
                int index = this.position;
                Intrinsics.checkNotNullParameter(anchoredPopup, "this$0");
                AnchoredPopup popup = anchoredPopup.ref.popup;
                // Disabled items are ignored, so clicking one leaves the popup open and any dialog
                // untouched.
                ActionItem item = (ActionItem) popup.items.get(index);
                if (!item.isEnabled()) {
                    item = null;
                }
                if (item != null) {
                    // A dialog opened by an earlier click is dismissed before the new one is
                    // stored, so the popup keeps at most one open dialog.
                    Dialog dialog = popup.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    popup.dialog = item.showDialog(popup.context);
                    popup.window.dismiss();
                    return;
                }
                return;
            default:
                SpinnerAdapterBase spinnerAdapter = (SpinnerAdapterBase) this.target;
                int categoryIndex = this.position;
                Intrinsics.checkNotNullParameter(spinnerAdapter, "this$0");
                // The target must be a CategorySpinnerAdapter even though the constructor accepts
                // the base type, or this cast throws.
                CategorySpinnerAdapter categorySpinnerAdapter = (CategorySpinnerAdapter) spinnerAdapter;
                int lastIndex = kotlin.collections.CollectionsKt.getLastIndex(categorySpinnerAdapter.items);
                ArrayList items = categorySpinnerAdapter.items;
                // Positions past the last index are ignored. With an empty list the last index is
                // -1, so no non-negative position selects anything.
                if (categoryIndex <= lastIndex) {
                    categorySpinnerAdapter.select((Category) items.get(categoryIndex));
                    return;
                }
                return;
        }
    }
}
