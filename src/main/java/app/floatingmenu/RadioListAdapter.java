/*
 * Shows a list of PosData entries as radio rows inside a ChooserDialog, checking each row from its
 * own selected flag rather than from stored settings. A tap on either the row or its button goes
 * to PkgClickListener. That listener reads items, context, dialog and the callback from this
 * adapter to save the choice and close the dialog.
 */
package app.floatingmenu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.motorola.stylus.R;

import java.util.ArrayList;
import java.util.List;

import app.settings.PosData;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;


public final class RadioListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ChooserDialog dialog;
    public final List items;
    public final Function1 onPackageChanged;
    /**
     * Built in onCreateViewHolder, which RecyclerView runs before the first bind, so binding never
     * sees it unset.
     */
    public ColorStateList tintList;

    public RadioListAdapter(Context context, ArrayList list, ChooserDialog chooserDialog, Function1 function1) {
        super();
        this.context = context;
        this.items = list;
        this.dialog = chooserDialog;
        this.onPackageChanged = function1;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RadioItemViewHolder radioItemViewHolder = (RadioItemViewHolder) holder;
        List list = this.items;
        PosData posData = (PosData)list.get(position);

        String title = posData.title;
        radioItemViewHolder.nameText.setText(title);
        RadioButton radioButton = radioItemViewHolder.radioButton;

        boolean itemSelected = posData.selected;
        radioButton.setChecked(itemSelected);
        // Only a checked button is tinted here.
        if (itemSelected) {
            radioButton.setButtonTintList(this.tintList);
        }

        // Mode 0 goes to the row and mode 1 to the button; PkgClickListener treats both the same
        // way.
        PkgClickListener listener = new PkgClickListener(this, position, 0);
        radioItemViewHolder.rowView.setOnClickListener(listener);
        radioButton.setOnClickListener(new PkgClickListener(this, position, 1));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        View inflatedView = from.inflate(R.layout.radio_list_item, parent, false);
        // Resolved from the context given at construction, not from the parent's context used for
        // inflation.
        this.tintList = ColorStateList.valueOf(this.context.getColor(R.color.dialog_negative_button_outline));
        Intrinsics.checkNotNull(inflatedView);
        return new RadioItemViewHolder(inflatedView);
    }
}
