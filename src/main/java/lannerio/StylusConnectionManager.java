package lannerio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.motorola.stylus.ota.features.StylusOtaSupportUUIDs;
import com.st.BlueSTSDK.i_2;
import com.st.BlueSTSDK.j_2;
import com.st.BlueSTSDK.p_2;

import app.dialogs.Logger2;

import common.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Drives stylus node connection, disconnection and scanning; the handler runs on the main looper
 * and carries the timeout task.
 */
public final class StylusConnectionManager {
    public static final int INITIAL_STATE = 0;
    public final Context context;
    public final i_2 bleManager;
    public Handler handler;
    public final NodeStateHandler connectListener = new NodeStateHandler(this, 0);
    public final DeferredTask timeoutTask = new DeferredTask(0, this);
    public final NodeStateHandler otaListener = new NodeStateHandler(this, 1);
    public final NodeScanRelay scanRelay = new NodeScanRelay(this);
    public NodeStateCallback nodeListener;
    public String scanFilter;

    public StylusConnectionManager(Context context, i_2 bleManager) {
        this.context = context;
        this.bleManager = bleManager;
        this.scanFilter = null;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public final void connectNode(p_2 node, boolean isOtaNode) {
        if (node == null) {
            Logger2.debug("h", "connectNode node is null! show disconnected");
            nodeListener.onNodeDisconnected();
            return;
        }
        BluetoothDevice device = node.a;
        Logger2.info("h", "connectNode node:" + device.getAddress() + " isOtaNode: " + isOtaNode);
        // The node is added to the BLE manager only if no node with that address is known, so
        // repeat connects do not duplicate it.
        if (i_2.d().c(device.getAddress()) == null) {
            i_2.d().a(node);
        }
        Context context = this.context;
        // OTA connections listen with connectListener and post no timeout; normal connections use
        // otaListener and a 35 second timeout.
        if (isOtaNode) {
            if (node.q()) {
                Logger2.debug("h", "showConnected");
                nodeListener.onNodeConnected(node);
            } else {
                Logger2.debug("h", "wait connection with ota node");
                node.f(connectListener);
                zd.h_2 otaFeatures = StylusOtaSupportUUIDs.getOTAFeatures();
                Map map = new zd.g_2();
                map.putAll(otaFeatures);
                node.j(context, new zd.e_2(true, false, map));
            }
        } else if (node.q()) {
            Logger2.debug("h", "showConnected");
            nodeListener.onNodeConnected(node);
        } else {
            Logger2.debug("h", "wait connection");
            // The timeout is posted before connecting so a connection that never reports a state
            // still ends in a disconnect after 35 s.
            handler.postDelayed(timeoutTask, 35000L);
            node.f(otaListener);
            zd.h_2 rebootToOtaFeature = StylusOtaSupportUUIDs.getRebootToOtaFeature();
            Map map = new zd.g_2();
            map.putAll(rebootToOtaFeature);
            node.j(context, new zd.e_2(true, false, map));
        }
    }

    public final void disconnectNode(p_2 node, boolean isOtaNode) {
        // The state listener is removed first, so the disconnection state events reach no node
        // listener and only the timeout reports the result.
        removeNodeStateListener(node, isOtaNode);
        // Only nodes in state 3 or already connected are disconnected; others just have their
        // listener removed.
        if (node != null && (node.F == 3 || node.q())) {
            Logger2.info("h", "disconnectNode: " + node.a.getAddress() + " isOtaNode: " + isOtaNode);
            if (!isOtaNode) {
                handler.postDelayed(timeoutTask, 35000L);
            }
            Log.d("com.st.BlueSTSDK.p",
                    "Disconnection: " + node.s.getName() + " UserAsk: " + node.r + "state: " + AppLog.stateName(node.F));
            node.r = true;
            // Moving to state 5 happens once; a node already in state 5 is not disconnected again.
            if (node.F != 5) {
                node.s(5);
                node.A.post(new j_2(node, 7));
            }
        }
        i_2 manager = bleManager;
        // The manager's listener list is cleared under its own lock, using a snapshot copy.
        synchronized (manager.c) {
            ArrayList list = new ArrayList<>(manager.c.size());
            list.addAll(manager.c);
            manager.c.removeAll(list);
        }
    }

    public final void removeNodeStateListener(p_2 node, boolean isOtaNode) {
        if (node != null) {
            Logger2.info("h", "removeNodeStateListener: " + node.a.getAddress() + " isOtaNode: " + isOtaNode);
            if (isOtaNode) {
                node.p.remove(this.connectListener);
            } else {
                node.p.remove(this.otaListener);
            }
        }
    }

    public final void startScan(int timeoutMillis, String filter) {
        Logger2.info("h", "startScan");
        this.scanFilter = filter;
        i_2 manager = this.bleManager;
        NodeScanRelay nodeScanRelay = this.scanRelay;
        if (nodeScanRelay != null) {
            manager.d.addIfAbsent(nodeScanRelay);
        }
        ArrayList list = new ArrayList<>(1);
        list.add(new ByteKeyTable());
        ae.d_2 scanCallback = new ae.d_2();
        scanCallback.a = manager;
        scanCallback.b = list;
        manager.h = scanCallback;
        BluetoothAdapter adapter = manager.b;
        // With no adapter, Bluetooth off or a scan flag already set, the relay is removed again
        // and onScanStopped is reported at once.
        if (adapter == null || !adapter.isEnabled() || manager.e) {
            manager.d.remove(nodeScanRelay);
            this.nodeListener.onScanStopped();
            return;
        }
        manager.e(true);
        ae.d_2 currentCallback = manager.h;
        ae.e_2 leScanCallback = new ae.e_2();
        leScanCallback.a = currentCallback;
        manager.i = leScanCallback;
        if (adapter.getBluetoothLeScanner() != null) {
            // Scan mode 2 with an empty filter list, so every advertising device is reported.
            ScanSettings settings = new ScanSettings.Builder().setScanMode(2).build();
            List<ScanFilter> filters = Collections.emptyList();
            adapter.getBluetoothLeScanner().startScan(filters, settings, manager.i);
        }
        // A non-positive timeout leaves the scan running until stopped elsewhere.
        if (timeoutMillis > 0) {
            manager.a.postDelayed(manager.f, timeoutMillis);
        }
    }
}
