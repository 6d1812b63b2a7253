/*
 * Handles LiveData changes for the critical-update fragment, and the constructor's int picks the
 * branch. Kind 0 takes a Boolean. Any other kind takes a FirmwareRevision read from the device. A
 * false Boolean or a null revision disconnects the node through disconnectNodeOnErr. A non-null
 * revision may first record the hardware version and load the latest firmware info. It then
 * decides whether to stage a stack image in the view model's resultUri, and starts the
 * user-firmware DFU either way.
 */
package app.ota.handlers;

import android.content.res.Resources;
import android.net.Uri;

import androidx.lifecycle.Observer;

import app.dialogs.Logger2;
import app.load.LoadAllBody;
import firmware.FirmwareRevision;
import com.motorola.stylus.ota.gui.fragments.OtaCriticalUpdateFragment;
import stylus.DeviceViewModel;

public final class CriticalUpdateCallback implements Observer {
    /**
     * Selects the branch in onChanged: 0 expects a Boolean value, and any other value expects a
     * FirmwareRevision or null.
     */
    public final int kind;
    public final OtaCriticalUpdateFragment fragment;

    public CriticalUpdateCallback(OtaCriticalUpdateFragment otaCriticalUpdateFragment, int i) {
        this.kind = i;
        this.fragment = otaCriticalUpdateFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.kind;
        OtaCriticalUpdateFragment otaCriticalUpdateFragment = this.fragment;
        switch (i) {
            case 0:
                // Only false is acted on; a true value returns without touching busy.
                if (!((Boolean) obj).booleanValue()) {
                    otaCriticalUpdateFragment.disconnectNodeOnErr();
                    otaCriticalUpdateFragment.viewModel.busy = false;
                    return;
                }
                return;
            default:
                FirmwareRevision version = (FirmwareRevision) obj;
                DeviceViewModel deviceViewModel = otaCriticalUpdateFragment.viewModel;
                // busy is cleared before the null check, so the update path and the disconnect
                // path both leave the view model idle.
                deviceViewModel.busy = false;
                if (version != null) {
                    // Zero means the hardware version is not yet known, so the firmware info is
                    // loaded only for the first revision seen, keyed by the hardware version that
                    // revision reports.
                    if (deviceViewModel.hardwareVersion == 0) {
                        int i3 = version.hardwareVersion;
                        Logger2.d("OtaCriticalUpdateFragment", "current hardware version: " + i3);
                        otaCriticalUpdateFragment.viewModel.hardwareVersion = i3;
                        Resources resources = otaCriticalUpdateFragment.getResources();
                        DeviceViewModel deviceViewModel2 = otaCriticalUpdateFragment.viewModel;
                        deviceViewModel2.loadLatestFwInfo(new LoadAllBody(resources, deviceViewModel2.hardwareVersion));
                    }
                    FirmwareRevision firmwareRevision = otaCriticalUpdateFragment.viewModel.latestStackOtaVersion;
                    // compare by major, then by minor
                    int i4 = firmwareRevision.major - version.major;
                    DeviceViewModel deviceViewModel3;
                    // A stack image is staged only when the bundled stack is newer and shares its
                    // major number with fwVersion. For example, latest 2.5 against device 2.3
                    // gives 0, then 2 > 0, so it is staged if fwVersion.major is 2. Latest 3.0
                    // against device 2.9 gives 1 > 0 but is skipped unless fwVersion.major is 3.
                    if ((i4 == 0 ? firmwareRevision.minor - version.minor : i4) > 0
                            && (deviceViewModel3 = otaCriticalUpdateFragment.viewModel).latestStackOtaVersion.major == deviceViewModel3.fwVersion.major) {
                        Uri parse = Uri.parse("android.resource://assets/stack_ota/" + deviceViewModel3.latestStackOtaFile);
                        otaCriticalUpdateFragment.viewModel.resultUri = parse;
                        Logger2.d("OtaCriticalUpdateFragment", "has new stack version: " + otaCriticalUpdateFragment.viewModel.latestStackOtaVersion);
                    } else {
                        Logger2.d("OtaCriticalUpdateFragment", "no new stack version");
                    }
                    Uri parse2 = Uri.parse("android.resource://assets/user_ota/" + otaCriticalUpdateFragment.viewModel.fwFileName);
                    // The user-firmware URI is passed whether or not a stack image was staged;
                    // resultUri alone carries that choice.
                    otaCriticalUpdateFragment.doStylusUpdateInDFU(parse2);
                    return;
                }
                otaCriticalUpdateFragment.disconnectNodeOnErr();
                return;
        }
    }
}
