/*
 * Runs one deferred OTA-mode fragment action chosen by step: 0 observes the firmware version, 1
 * refreshes view visibility, and any other value observes the software revision.
 */
package app.ota.handlers;

import com.motorola.stylus.ota.gui.fragments.OtaModeFragment;

public final class OtaModeRunnable implements Runnable {
    public final int step;
    public final OtaModeFragment fragment;

    public OtaModeRunnable(OtaModeFragment otaModeFragment, int i) {
        this.step = i;
        this.fragment = otaModeFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.step;
        OtaModeFragment otaModeFragment = this.fragment;
        switch (i) {
            case 0:
                otaModeFragment.observeFirmwareVersionForOtaMode();
                return;
            case 1:
                // The arguments are View.GONE, View.GONE and View.VISIBLE.
                otaModeFragment.refreshUiVisibility(8, 8, 0);
                return;
            default:
                otaModeFragment.observeSoftwareRevisionForOtaMode();
                return;
        }
    }
}
