/*
 * Drives the DFU-mode handling of a stylus by acting as the node callback of its own connection
 * manager. The constructor derives the OTA address to look for and registers itself as the
 * listener. When a node is reported through onNodeUpdated, it is stored and the action dialog is
 * posted to the UI thread. If the user picks power-off, the click listener connects that node.
 * onNodeConnected then sends the power-off command and posts the done dialog, or disconnects when
 * the control feature is absent.
 */
package app.dfu;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.FragmentUtils;
import com.motorola.stylus.ota.features.OtaModeControlFeature;
import com.motorola.stylus.ota.features.StylusOtaSupportUUIDs;
import com.motorola.stylus.settings.MultiProcessPreferenceFragment;
import com.st.BlueSTSDK.Manager;
import com.st.BlueSTSDK.Node;

import app.dialogs.Logger2;
import app.scan.ScanHelper;
import lannerio.NodeStateCallback;
import lannerio.StylusConnectionManager;

public final class DfuModeController implements NodeStateCallback {
    public final Context context;
    public final Fragment fragment;
    public final ScanHelper scanHelper;
    public final StylusConnectionManager nodeConnector;
    public final String otaAddress;
    /**
     * Set by onNodeUpdated and read by the dialog click listeners; null until a node is reported.
     */
    public Node otaNode;
    /**
     * Becomes true when the power-off button is chosen and false when the update button is chosen.
     */
    public boolean powerOffSent = false;

    public DfuModeController(Context context, MultiProcessPreferenceFragment multiProcessPreferenceFragment, String str) {
        this.context = context;
        this.fragment = multiProcessPreferenceFragment;
        this.scanHelper = new ScanHelper(multiProcessPreferenceFragment);
        Manager manager = Manager.getSharedInstance();
        this.nodeConnector = new StylusConnectionManager(context, manager);
        StylusConnectionManager connector = this.nodeConnector;
        // Registering here routes the manager's connect, scan and update events to the callbacks
        // below.
        connector.nodeListener = this;
        this.otaAddress = StylusOtaSupportUUIDs.getOtaAddressForNode(str);
        Logger2.info("d", " mSearchOtaAddress: " + this.otaAddress);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onScanStopped() {
        Logger2.info("d", "otaNodeNotFound, stylus is normal");
    }

    @Override
    public final void onNodeConnecting() {
    }

    @Override
    public final void onNodeConnected(Node node) {
        Logger2.info("d", "sendPowerOffCmd");
        OtaModeControlFeature otaModeControlFeature = (OtaModeControlFeature)node.getFeature(OtaModeControlFeature.class);
        if (otaModeControlFeature != null) {
            otaModeControlFeature.sendPowerOffCmd();
            Logger2.info("d", "The stylus is powering off...");
            Runnable runnable = new DfuDialogRunnable(this, 0);
            Fragment hostFragment = this.fragment;
            // Without a host fragment the done dialog is skipped, although the power-off command
            // has already been sent.
            if (hostFragment != null) {
                FragmentUtils.runOnUiThread(hostFragment, runnable);
                return;
            }
            return;
        }
        Logger2.error("d", "The stylus has no feature to power off in DFU mode, disconnect it");
        this.nodeConnector.disconnectNode(this.otaNode, true);
    }

    @Override
    public final void onNodeDisconnected() {
    }

    @Override
    public final void onNodeUpdated(Node node) {
        Logger2.info("d", "foundOtaNode: " + node.device.getAddress());
        // Stored before the dialog is posted, because both click listeners read it.
        this.otaNode = node;
        Runnable runnable = new DfuDialogRunnable(this, 1);
        Fragment hostFragment = this.fragment;
        if (hostFragment != null) {
            FragmentUtils.runOnUiThread(hostFragment, runnable);
        }
    }
}
