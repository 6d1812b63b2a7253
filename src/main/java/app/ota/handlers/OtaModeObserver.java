/*
 * Handles LiveData changes for the OTA-mode fragment, and the int kind picks one of four handlers.
 * Kinds 0 and 2 take a Boolean and disconnect on false, after clearing complete or failed
 * respectively. Kind 3 and above takes the hardware revision and stores it. It then schedules
 * OtaModeRunnable step 2, starts reading the software revision from the first node and marks
 * complete. Kind 1 takes a revision and loads the latest firmware info. It shows the not-needed
 * fragment when the bundled fwVersion is not newer, and otherwise the OTA-mode page. In kinds 1
 * and 3, a null revision disconnects the node.
 */
package app.ota.handlers;

import android.content.res.Resources;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import app.dialogs.Logger2;
import app.load.LoadAllBody;
import com.motorola.stylus.R;
import firmware.FirmwareRevision;
import app.ota.SoftwareVersionTask;
import app.ota.OtaVersionViewModel;
import app.text.FontSize;
import com.motorola.stylus.ota.features.SoftwareRevisionFeature;
import com.motorola.stylus.ota.gui.OtaActivity;
import com.motorola.stylus.ota.gui.fragments.OtaModeFragment;
import com.motorola.stylus.ota.gui.fragments.OtaNotNeedFragment;
import com.st.BlueSTSDK.Node;
import lannerio.OtaHost;
import stylus.DeviceViewModel;

public final class OtaModeObserver implements Observer {
    /**
     * Selects the handler: 0 and 2 expect Boolean values, while 1 and any value from 3 up expect a
     * FirmwareRevision or null.
     */
    public final int kind;
    public final OtaModeFragment fragment;

    public OtaModeObserver(OtaModeFragment otaModeFragment, int i) {
        this.kind = i;
        this.fragment = otaModeFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        SoftwareVersionTask softwareVersionTask;
        int i = this.kind;
        OtaModeFragment otaModeFragment = this.fragment;
        switch (i) {
            case 0:
                // A true value is ignored; only false resets complete and takes the fragment's
                // error path.
                if (((Boolean) obj).booleanValue()) {
                    return;
                }
                otaModeFragment.viewModel.complete = false;
                otaModeFragment.disconnectNodeOnErrOrDestroy();
                return;
            case 1:
                FirmwareRevision version = (FirmwareRevision) obj;
                // complete is cleared before the null check, so it is false on both the update
                // path and the disconnect path.
                otaModeFragment.viewModel.complete = false;
                if (version != null) {
                    int i3 = version.hardwareVersion;
                    // Only hardware version 3 overwrites the stored value; any other reported
                    // version leaves viewModel.hardwareVersion as it was when the firmware info is
                    // loaded with it.
                    if (i3 == 3) {
                        Logger2.i("OtaModeFragment", "PVT device found");
                        otaModeFragment.viewModel.hardwareVersion = i3;
                    }
                    Resources resources = otaModeFragment.getResources();
                    DeviceViewModel deviceViewModel = otaModeFragment.viewModel;
                    deviceViewModel.loadLatestFwInfo(new LoadAllBody(resources, deviceViewModel.hardwareVersion));
                    StringBuilder sb = new StringBuilder("new software version: ");
                    sb.append(otaModeFragment.viewModel.fwVersion);
                    sb.append(", current software revision: ");
                    sb.append(version);
                    Logger2.d("OtaModeFragment", sb.toString());
                    FirmwareRevision firmwareRevision = otaModeFragment.viewModel.fwVersion;
                    // compareTo <= 0 means the bundled fwVersion is the same as or older than the
                    // device's revision, so no update is offered. For example, bundled 1.4 against
                    // device 1.4 gives 0 and shows the not-needed page.
                    if (firmwareRevision.compareTo(version) <= 0) {
                        otaModeFragment.viewModel.scanner.nodeListener = null;
                        OtaHost otaHost = otaModeFragment.modeCallback;
                        String revision = version.toString();
                        OtaActivity otaActivity = (OtaActivity) otaHost;
                        Logger2.i("OtaActivity", "displayOtaNotNeededFragment");
                        // The device revision string is stored in upgradeInfo.searchQuery before
                        // the not-needed fragment is created.
                        otaActivity.upgradeInfo.searchQuery = revision;
                        FragmentManager fragmentManager2 = otaActivity.fragmentManager;
                        String tag = OtaActivity.NOT_NEEDED_TAG;
                        // The tag lookup keeps a second OtaNotNeedFragment from being added while
                        // one is already attached under NOT_NEEDED_TAG; in that case nothing
                        // further happens.
                        if (fragmentManager2.findFragmentByTag(tag) == null) {
                            OtaNotNeedFragment otaNotNeedFragment = new OtaNotNeedFragment();
                            FragmentManager fragmentManager3 = otaActivity.fragmentManager;
                            FragmentTransaction backStackRecord = fragmentManager3.beginTransaction();
                            // replace swaps whatever occupies the fragment_upload container, and
                            // commit schedules the transaction instead of running it immediately.
                            backStackRecord.replace(R.id.fragment_upload, otaNotNeedFragment, tag);
                            backStackRecord.commit();
                            return;
                        }
                        return;
                    }
                    String revision2 = version.toString();
                    String revision3 = otaModeFragment.viewModel.fwVersion.toString();
                    String str = otaModeFragment.viewModel.fwLabel;
                    Logger2.d("OtaModeFragment", "showOtaModePage");
                    // The page is built from the device revision, the bundled revision, fwLabel
                    // and 2, and updating is set only on this path.
                    com.bumptech.glide.e_2.Q(otaModeFragment, new FontSize(otaModeFragment, revision2, revision3, str, 2));
                    otaModeFragment.viewModel.updating = true;
                    return;
                }
                otaModeFragment.disconnectNodeOnErrOrDestroy();
                return;
            case 2:
                if (((Boolean) obj).booleanValue()) {
                    return;
                }
                otaModeFragment.viewModel.failed = false;
                otaModeFragment.disconnectNodeOnErrOrDestroy();
                return;
            default:
                FirmwareRevision version2 = (FirmwareRevision) obj;
                // failed is cleared whether or not a revision arrived.
                otaModeFragment.viewModel.failed = false;
                if (version2 != null) {
                    DeviceViewModel deviceViewModel2 = otaModeFragment.viewModel;
                    int i5 = version2.hardwareVersion;
                    // Unlike kind 1, which keeps only version 3, this handler stores whatever
                    // hardware version the device reports.
                    deviceViewModel2.hardwareVersion = i5;
                    Logger2.d("OtaModeFragment", "current hardware revision: " + i5);
                    // Step 2 of OtaModeRunnable runs observeSoftwareRevisionForOtaMode.
                    com.bumptech.glide.e_2.Q(otaModeFragment, new OtaModeRunnable(otaModeFragment, 2));
                    OtaVersionViewModel otaVersionViewModel = otaModeFragment.firmwareViewModel;
                    Node node = otaModeFragment.viewModel.firstNode;
                    Logger2.d("c", "loadSoftwareRevisionFromNode");
                    SoftwareRevisionFeature softwareRevisionFeature = (SoftwareRevisionFeature) node.getFeature(SoftwareRevisionFeature.class);
                    // Without a SoftwareRevisionFeature the task is null, and that null is still
                    // passed to loadVersionByConsole with the loading state.
                    if (softwareRevisionFeature != null) {
                        softwareVersionTask = new SoftwareVersionTask(softwareRevisionFeature);
                    } else {
                        Logger2.w("e", "This node has no software revision feature");
                        softwareVersionTask = null;
                    }
                    otaVersionViewModel.loadVersionByConsole(softwareVersionTask, otaVersionViewModel.loadingState);
                    // complete is set once the software-revision load has been started, not when
                    // it finishes.
                    otaModeFragment.viewModel.complete = true;
                    return;
                }
                otaModeFragment.disconnectNodeOnErrOrDestroy();
                return;
        }
    }
}
