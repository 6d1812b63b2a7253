package com.motorola.stylus.ota.gui;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.motorola.stylus.R;
import com.motorola.stylus.ota.features.StylusOtaSupportUUIDs;
import com.motorola.stylus.ota.gui.fragments.OtaCriticalUpdateFragment;
import com.motorola.stylus.ota.gui.fragments.OtaModeFragment;
import com.st.BlueSTSDK.Manager;
import com.st.BlueSTSDK.Node;

import app.dialogs.Logger2;
import callbacks.OtaModeCallback;
import lannerio.OtaUploadCallback;
import stylus.DeviceViewModel;

/**
 * The stylus update screen. Opened for a pen in its normal mode ("nodeAddress", from the stylus
 * settings), it shows OtaModeFragment, which checks the pen's version and reboots it into update
 * mode; the upload fragment then finds the pen under its update-mode address and uploads the
 * bundled firmware. Opened for a pen already in update mode ("otaNodeAddress", from the update
 * dialog), it goes straight to the upload.
 */
public class OtaActivity extends AppCompatActivity implements OtaModeCallback, OtaUploadCallback {
    private static final String TAG = "OtaActivity";
    public static final String NOT_NEEDED_TAG = "ota_not_needed";
    public static final String MODE_TAG = "ota_mode";
    public static final String UPLOAD_TAG = "ota_upload";

    /** Whether the phone's Bluetooth can reach the pen. */
    public static final class ConnectionChecker {
        /**
         * getDefaultAdapter is null on a device without Bluetooth.
         */
        public boolean isAvailable() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled();
        }
    }

    public final ConnectionChecker connectionChecker = new ConnectionChecker();
    public DeviceViewModel upgradeInfo;
    public FragmentManager fragmentManager;
    public boolean uploadInProgress;
    private boolean scanPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ota);
        setTitle(R.string.ota_title);
        fragmentManager = getSupportFragmentManager();
        upgradeInfo = new ViewModelProvider(this).get(DeviceViewModel.class);
        // On recreation the fragment manager restores the shown fragment, so none is replaced
        // here.
        if (savedInstanceState != null) {
            return;
        }
        String otaAddress = getIntent().getStringExtra("otaNodeAddress");
        if (otaAddress != null) {
            Logger2.info(TAG, "pen in update mode: " + otaAddress);
            upgradeInfo.deviceId = otaAddress;
            upgradeInfo.showThirdAction = true;
            showFragment(new OtaCriticalUpdateFragment(), UPLOAD_TAG);
            // The scan starts once the fragment's view (the scan's listener) is made.
            scanPending = true;
            return;
        }
        String address = getIntent().getStringExtra("nodeAddress");
        Logger2.info(TAG, "pen: " + address);
        upgradeInfo.firstNode = nodeFor(address);
        upgradeInfo.deviceAddress = address;
        // deviceId is null when the address is not in the 17-character form.
        upgradeInfo.deviceId = StylusOtaSupportUUIDs.getOtaAddressForNode(address);
        showFragment(new OtaModeFragment(), MODE_TAG);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Cleared first, so the scan starts once per creation.
        if (scanPending) {
            scanPending = false;
            upgradeInfo.scanner.startScan(60000, upgradeInfo.deviceId);
        }
    }

    /** The node the BlueST manager knows under the address, or a new one for it. */
    private static Node nodeFor(String address) {
        // A null address gives a null node, as does a device without Bluetooth.
        Node node = address == null ? null : Manager.getSharedInstance().getNodeWithTag(address);
        if (node == null && address != null && BluetoothAdapter.getDefaultAdapter() != null) {
            node = new Node(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address), address);
            // Added to the manager so later lookups by this address find the same node.
            Manager.getSharedInstance().addNode(node);
        }
        return node;
    }

    private void showFragment(Fragment fragment, String tag) {
        // commitNow adds the fragment before this returns, ahead of any scan that follows.
        fragmentManager.beginTransaction().replace(R.id.fragment_upload, fragment, tag).commitNow();
    }

    /** Connects the pen again (the version check's retry). */
    public final void connectNode(boolean isOtaNode) {
        // true reconnects secondNode, false firstNode.
        upgradeInfo.scanner.connectNode(isOtaNode ? upgradeInfo.secondNode : upgradeInfo.firstNode, isOtaNode);
    }

    /** The pen reboots into update mode: the upload fragment looks for it under its update-mode address. */
    public final void waitForReboot() {
        Logger2.info(TAG, "waitForReboot: " + upgradeInfo.deviceId);
        upgradeInfo.showThirdAction = true;
        // The fragment is shown before the scan starts, the order onCreate keeps by waiting for
        // onPostCreate.
        showFragment(new OtaCriticalUpdateFragment(), UPLOAD_TAG);
        upgradeInfo.scanner.startScan(60000, upgradeInfo.deviceId);
    }

    /** While the firmware uploads, the screen is not left with back. */
    public final void setUploadInProgress(boolean inProgress) {
        uploadInProgress = inProgress;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the flag is set, leaving the screen open until
        // setUploadInProgress(false).
        if (!uploadInProgress) {
            super.onBackPressed();
        }
    }
}
