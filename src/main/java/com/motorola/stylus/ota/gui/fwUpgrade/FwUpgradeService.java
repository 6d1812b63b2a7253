package com.motorola.stylus.ota.gui.fwUpgrade;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.motorola.stylus.ota.features.ExpectedImageTUSeqNumberFeature;
import com.motorola.stylus.ota.features.ImageFeature;
import com.motorola.stylus.ota.features.NewImageFeature;
import com.motorola.stylus.ota.features.NewImageTUContentFeature;
import com.motorola.stylus.ota.features.OtaModeControlFeature;
import com.st.BlueSTSDK.Manager;
import com.st.BlueSTSDK.Node;

import app.dialogs.Logger2;
import firmware.FirmwareUploadEngine;
import resource.stream.UriStream;

/**
 * Uploads a firmware image to a stylus in OTA mode: the upload engine runs over the node's OTA
 * features, and the service tells the screens (local broadcasts) of the start, the progress, an
 * error and the end.
 */
public class FwUpgradeService extends Service {
    public static final String ACTION_START_UPLOAD = "com.motorola.stylus.ota.action.START_UPLOAD";
    public static final String ACTION_STARTED = "com.motorola.stylus.ota.action.UPLOAD_STARTED";
    public static final String ACTION_PROGRESS = "com.motorola.stylus.ota.action.UPLOAD_PROGRESS";
    public static final String ACTION_ERROR = "com.motorola.stylus.ota.action.UPLOAD_ERROR";
    /** The firmware is written and the pen restarts on it. */
    public static final String ACTION_UPGRADE_DONE = "com.motorola.stylus.ota.intent.action.OTA_COMPLETED";
    /**
     * The older action names are the same strings, so a receiver registered under either name gets
     * the same broadcast.
     */
    public static final String ACTION_COMPLETE = ACTION_UPGRADE_DONE;
    public static final String ACTION_UPLOAD_START = ACTION_STARTED;
    public static final String ACTION_UPLOAD_PROGRESS = ACTION_PROGRESS;
    public static final String ACTION_UPLOAD_DONE = ACTION_UPGRADE_DONE;
    public static final String ACTION_UPLOAD_ERROR = ACTION_ERROR;
    public static final String EXTRA_NODE_TAG = "node_tag";
    public static final String EXTRA_FILE = "file";
    public static final String EXTRA_TOTAL = "total";
    public static final String EXTRA_PROGRESS = "progress";
    public static final String EXTRA_ERROR = "error";
    public static final String EXTRA_UPGRADE_TIME = "upgrade_time";

    public LocalBroadcastManager broadcastManager;
    public long startTime;
    public FirmwareUploadEngine engine;

    /** Starts the upload of [file] to [node], which must be in OTA mode. */
    public static void startUpload(Context context, Node node, Uri file) {
        // Only the node's tag travels in the intent. The service looks the node up again through
        // the shared Manager, so the node must still be known there when the command runs.
        context.startService(new Intent(context, FwUpgradeService.class).setAction(ACTION_START_UPLOAD)
                .putExtra(EXTRA_NODE_TAG, node.getTag()).putExtra(EXTRA_FILE, file));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action does nothing.
        if (intent != null && ACTION_START_UPLOAD.equals(intent.getAction())) {
            Node node = Manager.getSharedInstance().getNodeWithTag(intent.getStringExtra(EXTRA_NODE_TAG));
            Uri file = intent.getParcelableExtra(EXTRA_FILE);
            // All three cases report code 1, so the screens show a missing file as a stylus error
            // too.
            if (node == null || !node.isConnected() || file == null) {
                reportError(1);
                return START_NOT_STICKY;
            }
            upload(node, file);
        }
        return START_NOT_STICKY;
    }

    private void upload(Node node, Uri file) {
        FirmwareUploadEngine engine = new FirmwareUploadEngine(node.getFeature(OtaModeControlFeature.class),
                node.getFeature(ImageFeature.class), node.getFeature(NewImageFeature.class),
                node.getFeature(NewImageTUContentFeature.class), node.getFeature(ExpectedImageTUSeqNumberFeature.class), node);
        // The engine reports progress, errors and status back through this service's public
        // methods.
        engine.callback = this;
        try {
            engine.stream = new UriStream(getResources(), getContentResolver(), file);
        } catch (IllegalArgumentException e) {
            // The image file cannot be opened.
            reportError(2);
            return;
        }
        // This is set only after the stream opened. When the open fails, the field keeps whatever
        // engine it held before.
        this.engine = engine;
        startTime = System.currentTimeMillis();
        broadcastManager.sendBroadcast(new Intent(ACTION_STARTED));
        // The success flag and state 1 must be set before advanceState, which steps the engine on
        // from that state.
        engine.success = true;
        engine.state = 1;
        engine.advanceState();
    }

    /** Progress of the image's upload, in bytes. */
    public void reportProgress(long progress, long total) {
        broadcastManager.sendBroadcast(new Intent(ACTION_PROGRESS).putExtra(EXTRA_PROGRESS, progress).putExtra(EXTRA_TOTAL, total));
    }

    /** 1: the pen did not answer or refused the image, 2: the image file could not be read. */
    public void reportError(int code) {
        Logger2.error("FwUpgradeService", "upload error " + code);
        // Only code 2 maps to "file". Every other code, unknown ones included, is sent as
        // "stylus".
        broadcastManager.sendBroadcast(new Intent(ACTION_ERROR).putExtra(EXTRA_ERROR, code == 2 ? "file" : "stylus"));
    }

    /** Status 1: the pen stopped answering during the upload. */
    public void reportStatus(int status) {
        // Other statuses are ignored.
        if (status == 1) {
            reportError(1);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
