/*
 * Click handler whose behaviour is chosen by the integer passed at construction. Kind 0 only reads
 * a static field of the edit-text fragment. Every other kind writes one log line saying the style
 * container was clicked.
 */
package app.sticky.text;

import android.view.View;

import com.motorola.stylus.note.sticky.text.EditTextFragment;
import com.motorola.stylus.bellanix.fragment.BellaNixFragment;

import app.settings.Logger2;

public final class FragmentClickListener implements View.OnClickListener {
    public final int kind;

    public FragmentClickListener(int i) {
        this.kind = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Reading the static field only makes sure the fragment class is initialised.
                int i = EditTextFragment.STABLE;
                return;
            default:
                Logger2.log("BellaNixFragment", "selectStyleContainer clicked");
                return;
        }
    }
}
