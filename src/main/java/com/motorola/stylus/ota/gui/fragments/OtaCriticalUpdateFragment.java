/*
 * Drives a critical firmware update through a fixed sequence of steps. It connects the first node
 * and asks it to reboot into flash mode through RebootToOTAModeFeature, then scans for and
 * connects the second node, loads that node's firmware version and uploads files through
 * FwUpgradeService. Upload progress comes back through local broadcasts handled by
 * MultiplexReceiver and the FirmwareUploadListener methods, and node events come through the
 * scanner's NodeStateCallback. Progress is kept in the activity-scoped DeviceViewModel, shared
 * with the other update fragments, so that onStart can resume: showThirdAction acts as "started"
 * and showFourthAction as "finished". onDetach copies every view's text and visibility into that
 * model and onViewCreated puts them back, so the screen survives activity recreation.
 */
package com.motorola.stylus.ota.gui.fragments;

import com.st.BlueSTSDK.Node;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.e_2;
import com.google.android.material.datepicker.k_2;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.motorola.stylus.ota.features.RebootToOTAModeFeature;
import com.motorola.stylus.ota.gui.OtaActivity;
import com.motorola.stylus.ota.gui.fwUpgrade.FwUpgradeService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import lannerio.NodeStateCallback;
import lannerio.OtaUploadCallback;
import app.ota.handlers.CriticalUpdateCallback;
import app.ota.handlers.CriticalUpdateRunnable;
import androidx.lifecycle.ViewModelProvider;
import app.dialogs.Logger2;
import app.receiver.MultiplexReceiver;
import com.motorola.stylus.R;
import firmware.FirmwareUploadListener;
import app.ota.OtaVersionViewModel;
import stylus.DeviceViewModel;

/**
 * An update fragment display the steps of critical update and the results either
 * succeeded or failed.
 */
public class OtaCriticalUpdateFragment extends Fragment
        implements FirmwareUploadListener, NodeStateCallback {
    private static final String TAG = "OtaCriticalUpdateFragment";

    public static final int DEFAULT_VALUE = 0;

    /**
     * the viewModel used to store the status of this fragment, to restore the display
     * while the activity recreates.
     */
    public DeviceViewModel viewModel;
    /**
     * Scoped to this fragment through ViewModelProvider(this), unlike viewModel, which is scoped
     * to the activity and shared with the other update fragments.
     */
    public OtaVersionViewModel firmwareViewModel;

    public TextView uploadMessage;
    public TextView uploadNote;
    public LinearProgressIndicator connectProgress;
    public LinearProgressIndicator uploadProgress;
    public ImageView stateImage;
    public TextView actionButton;

    public MultiplexReceiver broadcastReceiver;
    public OtaUploadCallback uploadCallback;

    /**
     * Always targets secondNode, the node found after the reboot, so it is only meaningful once
     * onNodeUpdated has stored that node.
     */
    public final void startUploadFile(Uri uri) {
        Logger2.debug(TAG, "startUploadFile:" + uri);
        Node bluetoothHandler = viewModel.secondNode;
        FwUpgradeService.startUpload(requireContext(), bluetoothHandler, uri);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Logger2.verbose(TAG, "onAttach");
        // Other methods cast uploadCallback to OtaActivity, so the host must be that class and not
        // just any OtaUploadCallback.
        if (context instanceof OtaUploadCallback) {
            uploadCallback = (OtaUploadCallback) context;
        } else {
            throw new RuntimeException(context
                    + " must implement OtaUploadCallback");
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        Logger2.verbose(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_ota_critical_update,
                container, false);
        uploadMessage = root.findViewById(R.id.ota_upload_message);
        uploadNote = root.findViewById(R.id.ota_upload_note);
        connectProgress = root.findViewById(R.id.connect_or_search_progress);
        uploadProgress = root.findViewById(R.id.ota_upload_progress);
        stateImage = root.findViewById(R.id.upload_state_image);
        actionButton = root.findViewById(R.id.upload_result_action_button);
        actionButton.setOnClickListener(new k_2(18, this));

        FragmentActivity activity = requireActivity();
        viewModel = (DeviceViewModel) new ViewModelProvider(activity).get(DeviceViewModel.class);
        // Routes the scanner's node callbacks to this fragment, replacing whichever fragment
        // registered before.
        viewModel.scanner.nodeListener = this;

        firmwareViewModel =
                (OtaVersionViewModel) new ViewModelProvider(
                        this)
                        .get(
                                OtaVersionViewModel.class);

        // listen to the status of OTA updating, while we're in the OTA updating fragment.
        broadcastReceiver = new MultiplexReceiver(this);
        // The four upload actions are registered here and unregistered in onDetach, so the upload
        // broadcasts reach this fragment only while it is attached.
        LocalBroadcastManager broadcastUtil = LocalBroadcastManager.getInstance(requireContext());
        IntentFilter filter = new IntentFilter(FwUpgradeService.ACTION_UPLOAD_PROGRESS);
        filter.addAction(FwUpgradeService.ACTION_UPLOAD_DONE);
        filter.addAction(FwUpgradeService.ACTION_UPLOAD_START);
        filter.addAction(FwUpgradeService.ACTION_UPLOAD_ERROR);
        broadcastUtil.registerReceiver(broadcastReceiver, filter);
        return root;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        Logger2.verbose(TAG, "onDetach");
        // Unregistering happens first, so no broadcast can arrive after uploadCallback has been
        // cleared on the next line.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadcastReceiver);
        uploadCallback = null;

        // save the current status to restore them after the activity is recreated.
        viewModel.titleText = uploadMessage.getText();
        viewModel.summaryText = uploadNote.getText();
        viewModel.ledState = uploadNote.getVisibility();
        viewModel.ledVisibility = connectProgress.getVisibility();
        viewModel.ledVisibility2 = uploadProgress.getVisibility();
        // The progress bar's max and progress are stored in titleVisibility and summaryVisibility.
        // onViewCreated reads the same fields back, so both methods must change together.
        viewModel.titleVisibility = uploadProgress.getMax();
        viewModel.summaryVisibility = uploadProgress.getProgress();
        viewModel.extraVisibility = stateImage.getVisibility();
        viewModel.extraVisibility2 = actionButton.getVisibility();
        viewModel.footerText = actionButton.getText();
    }

    @Override
    public final void startScan() {
        Logger2.debug(TAG, "startScan");
        // Posts CriticalUpdateRunnable with code 5, the same runnable that onNodeConnecting posts.
        e_2.Q(this, new CriticalUpdateRunnable(this, 5));
    }

    @Override
    public final void onUploadStarted() {
        Logger2.debug(TAG, "onUploadStarted");
        // A max of 0 marks the total as unknown, so the first onUploadProgress call fills it in.
        uploadProgress.setMax(0);
        uploadMessage.setText(R.string.ota_upload_start);
        uploadNote.setText(R.string.ota_upload_start_note);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Logger2.debug(TAG, "onStart isStarted: " + viewModel.showThirdAction
                + ", isFinished: " + viewModel.showFourthAction);
        // This branch runs only when the update is neither started nor finished, meaning the first
        // entry. showThirdAction is set before connecting, so a later onStart takes the resume
        // branch instead of reconnecting the first node.
        if (!viewModel.showFourthAction && !viewModel.showThirdAction) {
            viewModel.showThirdAction = true;
            // connect to the first node to reboot it into OTA mode.
            ((OtaActivity) uploadCallback).setUploadInProgress(true);
            viewModel.scanner.connectNode(viewModel.firstNode, false);
        } else if (viewModel.showThirdAction) {
            // observingVersion is set once the version load has begun. Observers are attached only
            // if none exist, which avoids duplicate callbacks when onStart runs again.
            if (viewModel.observingVersion) {
                // the firmware version is reading from the second device.
                if (!firmwareViewModel.upgradeFlag.hasObservers()) {
                    observeVersionForOtaUpload();
                }
            } else if (viewModel.secondNode != null && viewModel.secondNode.getState() != 3
                    && viewModel.secondNode.getState() != 4) {
                // The second node is reconnected only if its state is neither 3 nor 4, and the
                // first node's listener is dropped first.
                viewModel.scanner.removeNodeStateListener(viewModel.firstNode, false);
                viewModel.scanner.connectNode(viewModel.secondNode, true);
            }
        }
    }

    @Override
    public final void onScanStopped() {
        Logger2.debug(TAG, "otaNodeNotFound");
        // The first node's listener is detached before CriticalUpdateRunnable code 0 is posted.
        viewModel.scanner.removeNodeStateListener(viewModel.firstNode, false);
        e_2.Q(this, new CriticalUpdateRunnable(this, 0));
    }

    @Override
    public final void onNodeConnected(Node node) {
        Logger2.debug(TAG, "showConnected isAdded: " + isAdded());
        // A null secondNode means this connection is the first node. It is told to reboot, then a
        // scan is started with 60000 and the device id, and onNodeUpdated is expected to deliver
        // the second node.
        if (viewModel.secondNode == null) {
            Logger2.debug(TAG, "rebootToOtaMode");
            RebootToOTAModeFeature f = (RebootToOTAModeFeature)
                    viewModel.firstNode.getFeature(RebootToOTAModeFeature.class);
            if (f != null) {
                f.rebootToFlash();
                Logger2.debug(TAG, "The device is rebooting to OTA mode...");
                // A missing feature ends the attempt through disconnectNodeOnErr, which here
                // disconnects the first node because secondNode is still null.
                viewModel.scanner.startScan(60000,
                        viewModel.deviceId);
            } else {
                Logger2.warn(TAG, "no RebootToOTAModeFeature");
                disconnectNodeOnErr();
            }
        } else if (viewModel.pendingUri == null) {
            // the OTA node just connected, so load its firmware version.
            e_2.Q(this,
                    new CriticalUpdateRunnable(this, 3));
            firmwareViewModel.loadFromNode(viewModel.secondNode);
            viewModel.observingVersion = true;
        } else {
            // Reached when a file is already pending: onUploadFinished cleared secondNode and
            // rescanned after the first upload, and onNodeUpdated connected the rediscovered node.
            e_2.Q(this,
                    new CriticalUpdateRunnable(this, 4));
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Logger2.verbose(TAG, "onViewCreated");
        // restore the display saved in onDetach.
        uploadMessage.setText(viewModel.titleText);
        uploadNote.setText(viewModel.summaryText);
        uploadNote.setVisibility(viewModel.ledState);
        connectProgress.setVisibility(viewModel.ledVisibility);
        uploadProgress.setVisibility(viewModel.ledVisibility2);
        uploadProgress.setMax(viewModel.titleVisibility);
        uploadProgress.setProgress(viewModel.summaryVisibility);
        stateImage.setVisibility(viewModel.extraVisibility);
        actionButton.setVisibility(viewModel.extraVisibility2);
        actionButton.setText(viewModel.footerText);
        // showSecondAction is set true only by the success path of onUploadFinished, so it picks
        // the success icon; every other visible state shows the failed icon.
        if (stateImage.getVisibility() == View.VISIBLE) {
            if (viewModel.showSecondAction) {
                Context context = requireContext();
                com.bumptech.glide.Glide.get(context).getRequestManagerRetriever()
                        .get(context)
                        .load(R.drawable.ic_ota_success)
                        .into(stateImage);
            } else {
                Context context = requireContext();
                com.bumptech.glide.Glide.get(context).getRequestManagerRetriever()
                        .get(context)
                        .load(R.drawable.ic_ota_failed)
                        .into(stateImage);
            }
        }
    }

    @Override
    public final void onNodeDisconnected() {
        // During the first-node phase a disconnect is handled only when the first node's state is
        // not 4. The listener is detached and runnable code 1 is posted.
        if (viewModel.secondNode == null) {
            if (viewModel.firstNode.getState() != 4) {
                Logger2.debug(TAG, "node disconnected");
                viewModel.scanner.removeNodeStateListener(viewModel.firstNode, false);
                e_2.Q(this, new CriticalUpdateRunnable(this, 1));
            }
        } else if (!viewModel.showFourthAction) {
            int state = viewModel.secondNode.getState();
            if (state != 3
                    && state != 4) {
                Logger2.debug(TAG, "ota node disconnected");
                viewModel.scanner.removeNodeStateListener(viewModel.secondNode, true);
                e_2.Q(this, new CriticalUpdateRunnable(this, 2));
            }
        }
    }

    @Override
    public final void onUploadProgress(long index, long writtenLen) {
        // Example: the first call (512, 40960) sets max to 40960 and progress to 512; later calls
        // only move the progress. Both values are cast to int.
        if (uploadProgress.getMax() == 0) {
            uploadProgress.setMax((int) writtenLen);
        }
        uploadProgress.setProgress((int) index);
    }

    @Override
    public final void onNodeConnecting() {
        Logger2.debug(TAG, "showConnecting");
        e_2.Q(this, new CriticalUpdateRunnable(this, 5));
    }

    @Override
    public final void onUploadFinished() {
        // A non-null resultUri means the first of two uploads just ended, because
        // doStylusUpdateInDFU uploads resultUri before pendingUri. Clearing it and rescanning for
        // the node lets the next pass upload pendingUri.
        if (viewModel.resultUri != null) {
            // stack file downloading and uploading finished
            Logger2.debug(TAG, "Stack file upload finished");
            viewModel.resultUri = null;
            stateImage.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            viewModel.scanner.disconnectNode(viewModel.secondNode, true);
            viewModel.secondNode = null;
            // scan again for the node after the stack file upload.
            viewModel.scanner.startScan(60000, viewModel.deviceId);
        } else {
            // user file uploading finished
            Logger2.debug(TAG, "User file upload finished");
            // Final success marks the update finished and not started, clears the host's
            // in-progress state and shows the success screen.
            viewModel.showSecondAction = true;
            viewModel.showThirdAction = false;
            ((OtaActivity) uploadCallback).setUploadInProgress(false);
            viewModel.showFourthAction = true;
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.ota_upload_result_ok_action);
            uploadMessage.setText(R.string.ota_upload_finished);
            uploadNote.setVisibility(View.GONE);
            uploadProgress.setVisibility(View.GONE);
            stateImage.setVisibility(View.VISIBLE);
            Context context = requireContext();
            com.bumptech.glide.Glide.get(context).getRequestManagerRetriever()
                    .get(context)
                    .load(R.drawable.ic_ota_success)
                    .into(stateImage);
            broadcastOtaCompleted();
            viewModel.scanner.disconnectNode(viewModel.secondNode, true);
            // Removes the notification posted under tag "CRITICAL_OTA_TAG" with id 1 and clears
            // the stored critical-update flag.
            requireContext()
                    .getSystemService(NotificationManager.class)
                    .cancel("CRITICAL_OTA_TAG", 1);
            stylus.StylusStatusChecker.setCriticalUpdateNeeded(requireContext(), false);
        }
    }

    private void broadcastOtaCompleted() {
        Logger2.info(TAG, "broadcastOtaCompleted");
        // FLAG_RECEIVER_REGISTERED_ONLY limits delivery to dynamically registered receivers, and
        // the permission argument further limits it to receivers holding that permission.
        requireContext().sendBroadcast(new Intent("com.motorola.stylus.ota.intent.action.OTA_COMPLETED")
                        .setFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY),
                "com.motorola.stylus.ota.permission.RECEIVE_OTA_COMPLETED");
    }

    @Override
    public final void onUploadFailed(String errorMessage) {
        Logger2.debug(TAG, "onUploadFailed errorMessage: " + errorMessage);
        // Setting the update to finished makes onStart do nothing and onNodeDisconnected ignore
        // the second node from now on. The error text is kept in lastMessage.
        viewModel.showSecondAction = false;
        viewModel.showThirdAction = false;
        ((OtaActivity) uploadCallback).setUploadInProgress(false);
        viewModel.showFourthAction = true;
        viewModel.lastMessage = errorMessage;
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.ota_upload_result_failed_action);
        connectProgress.setVisibility(View.GONE);
        uploadProgress.setVisibility(View.GONE);
        uploadMessage.setText(R.string.ota_upload_failed);
        uploadNote.setText(R.string.ota_upload_error_note);
        stateImage.setVisibility(View.VISIBLE);
        Context context = requireContext();
        com.bumptech.glide.Glide.get(context).getRequestManagerRetriever()
                .get(context)
                .load(R.drawable.ic_ota_failed)
                .into(stateImage);
    }

    @Override
    public final void onNodeUpdated(Node node) {
        Logger2.debug(TAG, "foundOtaNode: " + node.device.getAddress()
                + " isAdded: " + isAdded());
        // Storing the node means later onNodeConnected and onNodeDisconnected calls treat it as
        // the OTA node. Any pending connection to the first node is abandoned in its favour.
        viewModel.secondNode = node;
        // cancel connecting to first node if we find two nodes.
        viewModel.scanner.removeNodeStateListener(viewModel.firstNode, false);
        viewModel.scanner.connectNode(viewModel.secondNode, true);
    }

    // disconnect node when error happened.
    public final void disconnectNodeOnErr() {
        Logger2.debug(TAG, "disconnectNodeOnErr");
        // Disconnects whichever node the current phase uses, passing the same boolean that was
        // used when connecting it.
        if (viewModel.secondNode == null) {
            viewModel.scanner.disconnectNode(viewModel.firstNode, false);
        } else {
            viewModel.scanner.disconnectNode(viewModel.secondNode, true);
        }
    }

    /**
     * A null URI fails the update with the invalid-file message. Otherwise the URI is recorded as
     * pendingUri, and resultUri, if set, is uploaded first.
     */
    public final void doStylusUpdateInDFU(Uri newUri) {
        Logger2.debug(TAG, "doStylusUpdateInDFU");
        if (newUri == null) {
            onUploadFailed(getString(R.string.ota_upload_invalid_file));
        } else {
            viewModel.pendingUri = newUri;
            uploadProgress.setVisibility(View.VISIBLE);
            connectProgress.setVisibility(View.GONE);
            // a pending stack file is uploaded before the user file.
            startUploadFile(viewModel.resultUri == null ? viewModel.pendingUri : viewModel.resultUri);
        }
    }

    /**
     * onStart calls this only when upgradeFlag has no observers, because a second call would
     * register both CriticalUpdateCallback observers again.
     */
    public final void observeVersionForOtaUpload() {
        Logger2.verbose(TAG, "observeVersionForOtaUpload");
        firmwareViewModel.upgradeFlag.observe(this, new CriticalUpdateCallback(this, 0));
        firmwareViewModel.hardwareVersion.observe(this, new CriticalUpdateCallback(this, 1));
    }
}
