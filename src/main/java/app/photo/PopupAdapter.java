/*
 * Binds the items of an AnchoredPopup into a RecyclerView, one title row per ActionItem. Count,
 * ids, text and enabled state are read straight from the popup's items list on each call, so the
 * popup must call notifyDataSetChanged after changing that list, as show$default does. Each bound
 * row gets a ClickHandler carrying its position, which routes clicks back to the popup.
 */
package app.photo;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.motorola.stylus.R;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import app.ui.ActionItem;
import androidx.core.view.ViewGroupKt;

public final class PopupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public RecyclerView recyclerView;
    public final int selectedPosition;
    public final AnchoredPopup popup;

    public PopupAdapter(AnchoredPopup anchoredPopup) {
        this.popup = anchoredPopup;
        this.selectedPosition = -1;
    }

    @Override
    public final int getItemCount() {
        return this.popup.items.size();
    }

    @Override
    public final long getItemId(int position) {
        // Uses the title resource as the row id, so two items with the same title share an id.
        return ((ActionItem) this.popup.items.get(position)).getTitleRes();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
        AnchoredPopup anchoredPopup = this.popup;
        int titleRes = ((ActionItem) anchoredPopup.items.get(position)).getTitleRes();
        titleViewHolder.titleView.setText(titleRes);
        View itemView = titleViewHolder.itemView;
        itemView.setOnClickListener(new ClickHandler(anchoredPopup, position));
        itemView.setEnabled(((ActionItem) anchoredPopup.items.get(position)).isEnabled());
        // The row whose position equals selectedPosition gets the selected background colour, and
        // every other row gets the popup background.
        itemView.setBackground(new ColorDrawable(itemView.getResources().getColor(this.selectedPosition == position ? R.color.color_popup_item_background_selected : R.color.color_popup_window_bg, null)));
        // Enable or disable every view inside the item together with the item itself
        Iterator it = ViewGroupKt.getDescendants((ViewGroup) itemView).iterator();
        while (it.hasNext()) {
            ((View) it.next()).setEnabled(((ActionItem) anchoredPopup.items.get(position)).isEnabled());
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The parent passed here is the RecyclerView itself, and only the first one seen is kept.
        if (this.recyclerView == null) {
            this.recyclerView = (RecyclerView) parent;
        }
        // Inflated without attaching, since RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(this.popup.context).inflate(R.layout.popup_container_item, (ViewGroup) parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "inflate(...)");
        return new TitleViewHolder(itemView);
    }
}
