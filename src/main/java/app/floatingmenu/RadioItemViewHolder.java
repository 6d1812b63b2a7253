/*
 * Holds the radio button, name label and row container of one RadioListAdapter row, each found
 * once by id. The not-null checks throw at creation if the layout lacks any of these views.
 */
package app.floatingmenu;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.motorola.stylus.R;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

public final class RadioItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameText;

    public final RadioButton radioButton;

    /**
     * The whole row is clickable as well as the button, so the adapter sets a listener on each.
     */
    public final View rowView;

    public RadioItemViewHolder(View itemView) {
        super(itemView);
        View findViewById = itemView.findViewById(R.id.radioButton);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.radioButton = (RadioButton) findViewById;
        View findViewById2 = itemView.findViewById(R.id.itemName);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.nameText = (TextView) findViewById2;
        View findViewById3 = itemView.findViewById(R.id.itemRow);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.rowView = findViewById3;
    }
}
