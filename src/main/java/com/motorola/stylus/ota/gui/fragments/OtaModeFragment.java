/*
 * Shows the steps of connecting to the first node and reading its firmware or software revision
 * before the update, with a failure layout and a retry. It shares the activity-scoped
 * DeviceViewModel and scanner with the critical-update fragment. It takes the scanner's node
 * listener while attached and releases it in onDetach only if it still holds it. onStart uses the
 * first node's state and the flags updating, failed and complete to decide whether to connect
 * again or re-attach observers. onDetach saves the three layouts' visibility and the two texts,
 * and onViewCreated restores them.
 */
package com.motorola.stylus.ota.gui.fragments;

import com.st.BlueSTSDK.Node;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.e_2;
import com.motorola.stylus.ota.features.FirmwareRevisionFeature;

import lannerio.NodeStateCallback;
import callbacks.OtaModeCallback;
import app.ota.handlers.OtaModeClickListener;
import app.ota.handlers.OtaModeObserver;
import app.ota.handlers.OtaModeRunnable;
import androidx.lifecycle.ViewModelProvider;
import app.dialogs.Logger2;
import com.motorola.stylus.R;
import app.ota.FirmwareVersionTask;
import app.ota.OtaVersionViewModel;
import stylus.DeviceViewModel;

/**
 * An update fragment display the steps to reboot the device and the unknown error
 * if failed to reboot the device into OTA mode.
 */
public class OtaModeFragment extends Fragment implements NodeStateCallback {
    private static final String TAG = "OtaModeFragment";

    public static final int DEFAULT_VALUE = 0;

    public DeviceViewModel viewModel;
    public OtaVersionViewModel firmwareViewModel;

    public View connectionLayout;
    public View updateInfoLayout;
    public View connectFailedLayout;
    public TextView retryButton;
    public TextView updateVersionText;
    public TextView updateDetailsText;
    public TextView updateButton;
    public OtaModeCallback modeCallback;

    /**
     * The arguments apply in order to the connection, update-info and connect-failed layouts. The
     * log joins them without separators, so 0, 8, 8 prints as "088".
     */
    public final void refreshUiVisibility(int visibility1, int visibility2, int visibility3) {
        Logger2.verbose(TAG, "refreshUiVisibility: " + visibility1
                + visibility2 + visibility3);
        connectionLayout.setVisibility(visibility1);
        updateInfoLayout.setVisibility(visibility2);
        connectFailedLayout.setVisibility(visibility3);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Logger2.verbose(TAG, "onAttach");
        // The host must implement OtaModeCallback, otherwise attaching throws.
        if (context instanceof OtaModeCallback) {
            modeCallback = (OtaModeCallback) context;
        } else {
            throw new RuntimeException(context
                    + " must implement OtaModeCallback");
        }
    }

    @Nullable
    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        Logger2.verbose(TAG, "onCreateView");
        View v =
                inflater.inflate(
                        R.layout.fragment_ota_mode, container, false);
        connectionLayout =
                v.findViewById(
                        R.id.ota_mode_connection_layout);
        connectFailedLayout =
                v.findViewById(
                        R.id.ota_mode_connect_failed_layout);
        retryButton =
                v.findViewById(
                        R.id.ota_mode_retry);
        updateInfoLayout =
                v.findViewById(
                        R.id.ota_mode_update_info_layout);
        updateVersionText =
                v.findViewById(
                        R.id.ota_mode_update_version);
        updateDetailsText =
                v.findViewById(
                        R.id.ota_mode_update_details);
        updateButton =
                v.findViewById(
                        R.id.ota_mode_update);
        FragmentActivity activity = requireActivity();
        viewModel =
                (DeviceViewModel) new ViewModelProvider(
                        activity)
                        .get(
                                DeviceViewModel.class);
        // The listener registered here is the one that onDetach releases, and only if no other
        // fragment has replaced it.
        viewModel.scanner.nodeListener = this;
        firmwareViewModel =
                (OtaVersionViewModel) new ViewModelProvider(
                        this)
                        .get(OtaVersionViewModel.class);

        return v;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        Logger2.verbose(TAG, "onDetach");
        // The listener is cleared when this fragment leaves; the next fragment sets it again.
        if (viewModel.scanner.nodeListener == this) {
            // this fragment is leaving, release the (scanner)viewModel listener.
            viewModel.scanner.nodeListener = null;
        }
        modeCallback = null;
        // save the visibility of views to continue displaying them after
        // the activity is recreated.
        viewModel.statusText = updateVersionText.getText();
        viewModel.hintText = updateDetailsText.getText();
        // onViewCreated passes these three fields back to refreshUiVisibility in this same order.
        viewModel.phaseIndex = connectionLayout.getVisibility();
        viewModel.phaseVisibility = updateInfoLayout.getVisibility();
        viewModel.phaseVisibility2 = connectFailedLayout.getVisibility();
    }

    @Override
    public final void startScan() {
    }

    @Override
    public final void onStart() {
        super.onStart();
        Logger2.verbose(TAG, "onStart");
        // updating is set in onNodeDisconnected; once set, onStart neither reconnects nor
        // re-observes.
        if (viewModel.updating) {
            return;
        }
        Node firstNode = viewModel.firstNode;
        int stState = firstNode.getState();
        // When the state is neither 3 nor 4 the node is connected again. State 4 re-attaches
        // observers according to the flags, and state 3 does nothing.
        if (stState != 3
                && stState != 4) {
            viewModel.scanner.connectNode(firstNode, false);
        } else if (stState == 4) {
            // failed is set by onNodeConnected once the firmware revision load begins, so it takes
            // priority over complete here.
            if (viewModel.failed) {
                observeFirmwareVersionForOtaMode();
            } else if (viewModel.complete) {
                observeSoftwareRevisionForOtaMode();
            }
        }
    }

    @Override
    public final void onScanStopped() {
    }

    @Override
    public final void onNodeConnected(Node node) {
        Logger2.debug(TAG, "showConnected");
        viewModel.firstNode = node;
        // The node passed in replaces firstNode before OtaModeRunnable code 0 is posted.
        e_2.Q(this, new OtaModeRunnable(this, 0));
        // load the firmware revision from the connected node.
        Logger2.debug("c", "loadFirmwareRevisionFromNode");
        FirmwareRevisionFeature feature =
                (FirmwareRevisionFeature) node.getFeature(FirmwareRevisionFeature.class);
        FirmwareVersionTask task;
        if (feature != null) {
            task = new FirmwareVersionTask(feature);
        } else {
            Logger2.warn("b", "This node has no firmware revision feature");
            task = null;
        }
        // load is still called when the feature is missing, with a null task.
        firmwareViewModel.load(task, firmwareViewModel.firmwareRevision);
        // Setting this after starting the load means a restart with the node in state 4
        // re-attaches the firmware observers instead of reconnecting.
        viewModel.failed = true;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Logger2.verbose(TAG, "onViewCreated");
        retryButton.setOnClickListener(new OtaModeClickListener(this, 0));
        updateButton.setOnClickListener(new OtaModeClickListener(this, 1));
        refreshUiVisibility(viewModel.phaseIndex,
                viewModel.phaseVisibility, viewModel.phaseVisibility2);
        // The version and details texts are restored only when the update-info layout is visible.
        if (viewModel.phaseVisibility == View.VISIBLE) {
            updateVersionText.setText(viewModel.statusText);
            updateDetailsText.setText(viewModel.hintText);
        }
    }

    @Override
    public final void onNodeDisconnected() {
        Logger2.debug(TAG, "showDisconnected");
        // Marks updating so the next onStart returns early, then posts OtaModeRunnable code 1.
        viewModel.scanner.removeNodeStateListener(viewModel.firstNode, false);
        viewModel.updating = true;
        e_2.Q(this, new OtaModeRunnable(this, 1));
    }

    @Override
    public final void onNodeConnecting() {
        Logger2.debug(TAG, "showConnecting");
    }

    @Override
    public final void onNodeUpdated(Node node) {
    }

    public final void disconnectNodeOnErrOrDestroy() {
        Logger2.verbose(TAG, "disconnectNodeOnErrOrDestroy");
        // Disconnects the first node with false, the same flag onStart uses when connecting it.
        viewModel.scanner.disconnectNode(viewModel.firstNode, false);
    }

    public final void observeFirmwareVersionForOtaMode() {
        Logger2.verbose(TAG, "observeFirmwareVersionForOtaMode");
        // Existing observers are removed first, so repeated calls from onStart never stack
        // duplicate OtaModeObserver instances on either LiveData.
        firmwareViewModel.upgradeFlag.removeObservers(this);
        firmwareViewModel.firmwareRevision.removeObservers(this);
        firmwareViewModel.upgradeFlag.observe(this,
                new OtaModeObserver(this, 2));
        firmwareViewModel.firmwareRevision.observe(this,
                new OtaModeObserver(this, 3));
    }

    public final void observeSoftwareRevisionForOtaMode() {
        Logger2.verbose(TAG, "observeSoftwareRevisionForOtaMode");
        // Same removal before observing, here for upgradeFlag and softwareRevision with observer
        // codes 0 and 1.
        firmwareViewModel.upgradeFlag.removeObservers(this);
        firmwareViewModel.softwareRevision.removeObservers(this);
        firmwareViewModel.upgradeFlag.observe(this,
                new OtaModeObserver(this, 0));
        firmwareViewModel.softwareRevision.observe(this,
                new OtaModeObserver(this, 1));
    }
}
