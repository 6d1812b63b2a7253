/*
 * Shows a single-choice list of reminder periods. Each item pairs a numeric option with its label.
 * A row is drawn checked when its option equals the value read from SettingsPrefs at view-holder
 * creation. Taps on the row and on its radio button both go to ReminderOptionClickListener, built
 * with this adapter, the row's option and a 0 or 1 flag.
 */
package app.floatingmenu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.motorola.stylus.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import app.settings2.SettingsPrefs;


public final class NotificationTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final NotificationTimeDialog dialog;
    public final List<Pair<Integer, String>> items;
    /**
     * The option shown as checked. It is 0 until onCreateViewHolder reads the stored period.
     * RecyclerView creates a holder before binding it, so the first bind already sees the stored
     * value.
     */
    public int selectedIndex;
    /**
     * Outline colour for the checked radio button. It is reloaded from the colour resource each
     * time a holder is created.
     */
    public ColorStateList tintList;

    public NotificationTimeAdapter(Context context, NotificationTimeDialog notificationTimeDialog2, ArrayList<Pair<Integer, String>> list) {
        this.context = context;
        this.dialog = notificationTimeDialog2;
        this.items = list;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RadioListViewHolder radioListViewHolder2 = (RadioListViewHolder) viewHolder;
        Pair<Integer, String> pair = this.items.get(i);
        // The comparison uses the pair's first value, not the adapter position. With the dialog's
        // list the two match, so row 2 holds option 2.
        int intValue = ((Number) pair.component1()).intValue();
        String text = (String) pair.component2();
        TextView textView = radioListViewHolder2.nameText;
        textView.setText(text);
        boolean z = intValue == this.selectedIndex;
        RadioButton radioButton = radioListViewHolder2.radioButton;
        radioButton.setChecked(z);
        // Only the checked row gets the tint; unchecked rows keep whatever tint they already have.
        if (intValue == this.selectedIndex) {
            radioButton.setButtonTintList(this.tintList);
        }
        // The row gets flag 0 and the radio button gets flag 1. Both carry the same option, so a
        // tap on either refers to the same choice.
        ReminderOptionClickListener listener = new ReminderOptionClickListener(this, intValue, 0);
        radioListViewHolder2.rowView.setOnClickListener(listener);
        radioButton.setOnClickListener(new ReminderOptionClickListener(this, intValue, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int i) {
        Context context2 = parent.getContext();
        View inflate = LayoutInflater.from(context2).inflate(R.layout.radio_list_item, parent, false);
        this.tintList = ColorStateList.valueOf(this.context.getColor(R.color.dialog_negative_button_outline));
        // The stored choice decides which row is shown as checked.
        this.selectedIndex = SettingsPrefs.getLossReminderPeriod();
        return new RadioListViewHolder(inflate);
    }
}
