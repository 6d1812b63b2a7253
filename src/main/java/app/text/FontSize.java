package app.text;

import android.view.View;

import com.motorola.stylus.R;
import com.motorola.stylus.ota.gui.fragments.OtaModeFragment;

/**
 * Posted work of the stylus version check, chosen by {@code kind}. Kind 2: a newer firmware is
 * bundled, so the update page shows the new version (with its label) and the pen's current one;
 * the texts are kept in the view model so that a recreated page shows them again.
 */
public final class FontSize implements Runnable {
    public final OtaModeFragment fragment;
    public final String currentVersion;
    public final String newVersion;
    public final String label;
    public final int kind;

    public FontSize(OtaModeFragment fragment, String currentVersion, String newVersion, String label, int kind) {
        this.fragment = fragment;
        this.currentVersion = currentVersion;
        this.newVersion = newVersion;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Only kind 2 has work; running any other kind throws on the thread it was posted to.
        if (kind != 2) {
            throw new IllegalStateException("FontSize kind " + kind + " is not written");
        }
        fragment.refreshUiVisibility(View.GONE, View.VISIBLE, View.GONE);
        // The texts go into the view model before the views, so a recreated page can read them
        // back. The format takes the new version, then the label.
        fragment.viewModel.statusText = fragment.getString(R.string.ota_mode_new_version, newVersion, label);
        fragment.viewModel.hintText = fragment.getString(R.string.ota_mode_current_version, currentVersion);
        fragment.updateVersionText.setText(fragment.viewModel.statusText);
        fragment.updateDetailsText.setText(fragment.viewModel.hintText);
    }
}
