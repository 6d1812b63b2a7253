/*
 * Handles clicks for the OTA-mode fragment, and its int picks one of two actions. Action 0 resets
 * the view model's update, failure, completion and phase fields. It then reconnects the node
 * through the hosting OtaActivity when its connection checker reports available. Any other action
 * asks the first node to reboot into flash mode, clears the scanner's node listener and hands off
 * to the activity's waitForReboot. If the node has no reboot feature, it disconnects instead.
 */
package app.ota.handlers;

import android.view.View;

import app.dialogs.Logger2;
import com.motorola.stylus.ota.features.RebootToOTAModeFeature;
import com.motorola.stylus.ota.gui.OtaActivity;
import com.motorola.stylus.ota.gui.fragments.OtaModeFragment;

public final class OtaModeClickListener implements View.OnClickListener {
    public final int action;
    public final OtaModeFragment fragment;

    public OtaModeClickListener(OtaModeFragment otaModeFragment, int i) {
        this.action = i;
        this.fragment = otaModeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        RebootToOTAModeFeature rebootToOTAModeFeature;
        // 0 selects the reset-and-reconnect action; every other value selects reboot-to-flash.
        switch (this.action) {
            case 0:
                OtaModeFragment otaModeFragment = this.fragment;
                // The flags and phase index are zeroed, and both phase visibilities are set to
                // View.GONE, before any reconnect is attempted.
                otaModeFragment.viewModel.updating = false;
                otaModeFragment.viewModel.failed = false;
                otaModeFragment.viewModel.complete = false;
                otaModeFragment.viewModel.phaseIndex = 0;
                otaModeFragment.viewModel.phaseVisibility = 8;
                otaModeFragment.viewModel.phaseVisibility2 = 8;
                // modeCallback is cast to OtaActivity, so a fragment hosted elsewhere would throw
                // ClassCastException here.
                OtaActivity otaActivity = (OtaActivity) otaModeFragment.modeCallback;
                // When no connection is available the click ends after the reset, with no
                // reconnect.
                if (otaActivity.connectionChecker.isAvailable()) {
                    otaActivity.connectNode(true);
                    return;
                }
                return;
            default:
                OtaModeFragment otaModeFragment2 = this.fragment;
                Logger2.d("OtaModeFragment", "rebootToOtaMode");
                rebootToOTAModeFeature = (RebootToOTAModeFeature) otaModeFragment2.viewModel.firstNode.getFeature(RebootToOTAModeFeature.class);
                // A node lacking RebootToOTAModeFeature cannot enter flash mode, so the fragment's
                // error path disconnects it.
                if (rebootToOTAModeFeature != null) {
                    rebootToOTAModeFeature.rebootToFlash();
                    Logger2.d("OtaModeFragment", "The device is rebooting to OTA mode...");
                    otaModeFragment2.viewModel.scanner.nodeListener = null;
                    ((OtaActivity) otaModeFragment2.modeCallback).waitForReboot();
                    return;
                }
                Logger2.w("OtaModeFragment", "no RebootToOTAModeFeature");
                otaModeFragment2.disconnectNodeOnErrOrDestroy();
                return;
        }
    }
}
