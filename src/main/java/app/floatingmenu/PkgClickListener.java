/*
 * Applies a choice from RadioListAdapter's list. It stores the chosen package under the pos_locked
 * setting, passes the title to the adapter's callback, shows the title in a short toast and
 * dismisses the dialog. The row is given mode 0 and the radio button mode 1, and both branches do
 * the same thing, so either tap has one effect.
 */
package app.floatingmenu;

import android.view.View;
import android.widget.Toast;

import app.settings.PosData;

import kotlin.jvm.internal.Intrinsics;

import app.settings2.SettingsPrefs;

public final class PkgClickListener implements View.OnClickListener {
    public final int mode;
    public final RadioListAdapter adapter;
    public final int position;

    public PkgClickListener(RadioListAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int idx0=this.mode;
        int idx1=this.position;
        RadioListAdapter adapter = this.adapter;

        switch(this.mode) {
            case 0:

                Intrinsics.checkNotNullParameter(adapter, "this$0");
                // The position is fixed when the row is bound, so it indexes the items list as it
                // was then.
                PosData posData = (PosData) adapter.items.get(idx1);

                SettingsPrefs.setString("pos_locked", posData.pkg);
                adapter.onPackageChanged.invoke(posData.title);
                Toast.makeText(adapter.context, (CharSequence) posData.title, Toast.LENGTH_SHORT).show();
                adapter.dialog.dismiss();
                return;
            case 1:
            default:
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                PosData selectedData = (PosData) adapter.items.get(idx1);
                SettingsPrefs.setString("pos_locked", selectedData.pkg);
                adapter.onPackageChanged.invoke(selectedData.title);
                Toast.makeText(adapter.context, (CharSequence) selectedData.title, Toast.LENGTH_SHORT).show();
                adapter.dialog.dismiss();
                return;
        }
    }
}
