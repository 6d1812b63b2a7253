/*
 * Handles LiveData changes for the upload fragment, with the constructor's int picking the branch.
 * Kind 0 takes a Boolean, and any other kind takes a FirmwareRevision from the device. A false
 * Boolean or a null revision disconnects the first node directly through the scanner. A non-null
 * revision may first record the hardware version and load the latest firmware info. It then
 * decides whether to stage a stack image in resultUri, and starts the user-firmware DFU either
 * way.
 */
package app.ota.handlers;

import android.content.res.Resources;
import android.net.Uri;

import androidx.lifecycle.Observer;

import app.dialogs.Logger2;
import app.load.LoadAllBody;
import firmware.FirmwareRevision;
import com.motorola.stylus.ota.gui.fragments.OtaUploadFragment;
import stylus.DeviceViewModel;

public final class OtaUploadObserver implements Observer {
    /**
     * Selects the branch in onChanged: 0 expects a Boolean value, and any other value expects a
     * FirmwareRevision or null.
     */
    public final int kind;
    public final OtaUploadFragment fragment;

    public OtaUploadObserver(OtaUploadFragment otaUploadFragment, int i) {
        this.kind = i;
        this.fragment = otaUploadFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.kind;
        OtaUploadFragment otaUploadFragment = this.fragment;
        switch (i) {
            case 0:
                // Only false disconnects; true returns without clearing busy.
                if (!((Boolean) obj).booleanValue()) {
                    Logger2.d("OtaUploadFragment", "disconnectNodeOnErr");
                    DeviceViewModel deviceViewModel0 = otaUploadFragment.viewModel;
                    // The scanner is asked to drop the node registered with firstNodeListener,
                    // with the flag set to true.
                    deviceViewModel0.scanner.disconnectNode(deviceViewModel0.firstNodeListener, true);
                    otaUploadFragment.viewModel.busy = false;
                    return;
                }
                return;
            default:
                FirmwareRevision version = (FirmwareRevision) obj;
                DeviceViewModel deviceViewModel = otaUploadFragment.viewModel;
                // busy is cleared before the null check, so both the DFU path and the disconnect
                // path leave the view model idle.
                deviceViewModel.busy = false;
                if (version != null) {
                    // Zero means the hardware version is not yet known, so firmware info is loaded
                    // only for the first revision, keyed by the version it reports.
                    if (deviceViewModel.hardwareVersion == 0) {
                        int i3 = version.hardwareVersion;
                        Logger2.d("OtaUploadFragment", "current hardware version: " + i3);
                        otaUploadFragment.viewModel.hardwareVersion = i3;
                        Resources resources = otaUploadFragment.getResources();
                        DeviceViewModel deviceViewModel2 = otaUploadFragment.viewModel;
                        deviceViewModel2.loadLatestFwInfo(new LoadAllBody(resources, deviceViewModel2.hardwareVersion));
                    }
                    FirmwareRevision firmwareRevision = otaUploadFragment.viewModel.latestStackOtaVersion;
                    // compare by major, then by minor
                    int i4 = firmwareRevision.major - version.major;
                    DeviceViewModel deviceViewModel3;
                    // The stack image is staged only if it is newer and its major number matches
                    // fwVersion. For example, latest 1.7 against device 1.2 gives 0, then 5 > 0,
                    // and is staged when fwVersion.major is 1. Equal versions give 0 and are
                    // skipped.
                    if ((i4 == 0 ? firmwareRevision.minor - version.minor : i4) > 0
                            && (deviceViewModel3 = otaUploadFragment.viewModel).latestStackOtaVersion.major == deviceViewModel3.fwVersion.major) {
                        Uri parse = Uri.parse("android.resource://assets/stack_ota/" + deviceViewModel3.latestStackOtaFile);
                        otaUploadFragment.viewModel.resultUri = parse;
                        Logger2.d("OtaUploadFragment", "has new stack version: " + otaUploadFragment.viewModel.latestStackOtaVersion);
                    } else {
                        Logger2.d("OtaUploadFragment", "no new stack version");
                    }
                    Uri parse2 = Uri.parse("android.resource://assets/user_ota/" + otaUploadFragment.viewModel.fwFileName);
                    // The user-firmware URI is always used here; a staged stack image is recorded
                    // only in resultUri.
                    otaUploadFragment.startDfuUpdate(parse2);
                    return;
                }
                // A null revision disconnects without starting any update.
                Logger2.d("OtaUploadFragment", "disconnectNodeOnErr");
                DeviceViewModel deviceViewModel4 = otaUploadFragment.viewModel;
                deviceViewModel4.scanner.disconnectNode(deviceViewModel4.firstNodeListener, true);
                return;
        }
    }
}
