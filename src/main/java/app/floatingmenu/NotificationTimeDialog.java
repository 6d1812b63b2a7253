/*
 * Builds the loss-reminder dialog. It inflates a radio-list layout, sets its title and a visible
 * summary, and gives a NotificationTimeAdapter a list that pairs each notification_time string
 * with its array position. The dialog closes on back, on a tap outside it, or through its cancel
 * button.
 */
package app.floatingmenu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.motorola.stylus.R;

import java.util.ArrayList;

import kotlin.Pair;

public final class NotificationTimeDialog extends Dialog {
    public static final int defaultIndex = 0;
    public final Context context;

    public NotificationTimeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // A null saved state is replaced by an empty Bundle before it reaches the superclass.
        super.onCreate(bundle == null ? new Bundle() : bundle);
        Context context2 = this.context;
        View inflate = LayoutInflater.from(context2).inflate(R.layout.radio_list_content, null);
        setContentView(inflate);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        TextView textView = (TextView) inflate.findViewById(R.id.titleTextView);
        textView.setText(R.string.settings_loss_reminder);
        TextView textView2 = (TextView) inflate.findViewById(R.id.summaryView);
        textView2.setText(R.string.notification_time_title);
        // 0 is View.VISIBLE, so the summary line is shown.
        textView2.setVisibility(0);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView);
        // The cancel button closes the dialog.
        ((Button) inflate.findViewById(R.id.cancel_button)).setOnClickListener(v -> dismiss());
        // Orientation 1 is vertical, and false keeps the normal top-to-bottom order.
        recyclerView.setLayoutManager(new LinearLayoutManager(context2, 1, false));
        String[] stringArray = context2.getResources().getStringArray(R.array.notification_time);
        // Each entry is paired with its position in the array.
        ArrayList<Pair<Integer, String>> list = new ArrayList<>();
        int length = stringArray.length;
        // For a three-entry array this gives (0, first), (1, second), (2, third). The adapter
        // compares these positions with the stored period, so reordering the array changes which
        // stored value each label means.
        for (int i = 0; i < length; i++) {
            list.add(new Pair<>(i, stringArray[i]));
        }
        recyclerView.setAdapter(new NotificationTimeAdapter(context2, this, list));
        Window window = getWindow();
        if (window != null) {
            // Colour 0 is fully transparent, so only the inflated layout's own background is
            // drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

}
