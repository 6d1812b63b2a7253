package eldavan;

import android.widget.PopupWindow;

import com.motorola.stylus.view.widget.spinner.NoteSpinner;

import popup.PopupAnchor;

public final class DismissListener implements PopupWindow.OnDismissListener {
    public final int kind;
    public final PopupAnchor target;

    public DismissListener(PopupAnchor target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss() {
        int kind = this.kind;
        PopupAnchor target = this.target;
        // Kind 0 means the target is a EldaVan; any other kind casts it to NoteSpinner,
        // so a mismatched kind fails with a ClassCastException.
        if (kind != 0) {
            NoteSpinner.onPopupDismissed((NoteSpinner) target);
        } else {
            EldaVan eldaVan = (EldaVan) target;
            // The flag guard keeps dismiss() from re-running its arrow animation and state reset
            // when dismissal already went through dismiss().
            if (eldaVan.popupShowing) {
                eldaVan.dismiss();
            }
        }
    }
}
