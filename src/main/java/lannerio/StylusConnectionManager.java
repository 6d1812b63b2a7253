/*
 * Connects to and disconnects from stylus Bluetooth nodes and runs scans, reporting outcomes
 * through one NodeStateCallback that must be set before any of these methods run. Non-OTA connects
 * are guarded by a 35-second timeout posted to a main-thread Handler. A final state seen by the
 * type 1 state handler removes that timeout; if it fires, it reports a disconnection. Scans use a
 * relay that is registered with the BLE manager for as long as the scan runs.
 */
package lannerio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.motorola.stylus.ota.features.StylusOtaSupportUUIDs;
import com.st.BlueSTSDK.ConnectionOption;
import com.st.BlueSTSDK.Manager;
import com.st.BlueSTSDK.Node;

import app.dialogs.Logger2;

import common.AppLog;

import java.util.HashMap;
import java.util.Map;

public final class StylusConnectionManager {
    public static final int INITIAL_STATE = 0;
    public final Context context;
    public final Manager bleManager;
    /**
     * Bound to the main looper, so the timeout task runs on the main thread.
     */
    public Handler handler;
    /**
     * Type 0 handler, attached for OTA nodes; it removes no timeout.
     */
    public final NodeStateHandler connectListener = new NodeStateHandler(this, 0);
    public final DeferredTask timeoutTask = new DeferredTask(0, this);
    /**
     * Type 1 handler, attached for non-OTA nodes; it removes the pending timeout on a final state.
     */
    public final NodeStateHandler otaListener = new NodeStateHandler(this, 1);
    public final NodeScanRelay scanRelay = new NodeScanRelay(this);
    public NodeStateCallback nodeListener;
    /**
     * Address to match during a scan; null lets the relay report every node it finds.
     */
    public String scanFilter;

    public StylusConnectionManager(Context context, Manager bleManager) {
        this.context = context;
        this.bleManager = bleManager;
        this.scanFilter = null;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public final void connectNode(Node node, boolean isOtaNode) {
        // A null node is reported as disconnected at once, with no connection attempt.
        if (node == null) {
            Logger2.debug("h", "connectNode node is null! show disconnected");
            nodeListener.onNodeDisconnected();
            return;
        }
        BluetoothDevice device = node.device;
        Logger2.info("h", "connectNode node:" + device.getAddress() + " isOtaNode: " + isOtaNode);
        // The node is added to the shared manager only when no node with its address is known, so
        // it is not added twice.
        if (Manager.getSharedInstance().getNodeWithTag(device.getAddress()) == null) {
            Manager.getSharedInstance().addNode(node);
        }
        Context context = this.context;
        if (isOtaNode) {
            // An already connected OTA node is reported at once; otherwise the type 0 handler
            // waits for its state with no timeout.
            if (node.isConnected()) {
                Logger2.debug("h", "showConnected");
                nodeListener.onNodeConnected(node);
            } else {
                Logger2.debug("h", "wait connection with ota node");
                node.addNodeStateListener(connectListener);
                Map map = new HashMap();
                map.putAll(StylusOtaSupportUUIDs.getOTAFeatures());
                // Connects with a feature map holding only the OTA features.
                node.connect(context, new ConnectionOption(true, false, map));
            }
        } else if (node.isConnected()) {
            Logger2.debug("h", "showConnected");
            nodeListener.onNodeConnected(node);
        } else {
            Logger2.debug("h", "wait connection");
            // The timeout is posted before the handler and the connect call, so a connect that
            // never reaches a final state still ends in a disconnection report after 35 s.
            handler.postDelayed(timeoutTask, 35000L);
            node.addNodeStateListener(otaListener);
            Map map = new HashMap();
            map.putAll(StylusOtaSupportUUIDs.getRebootToOtaFeature());
            node.connect(context, new ConnectionOption(true, false, map));
        }
    }

    public final void disconnectNode(Node node, boolean isOtaNode) {
        // The handler matching isOtaNode is removed first, so it does not report the state changes
        // this disconnect causes.
        removeNodeStateListener(node, isOtaNode);
        if (node != null && (node.getState() == Node.STATE_CONNECTING || node.isConnected())) {
            Logger2.info("h", "disconnectNode: " + node.device.getAddress() + " isOtaNode: " + isOtaNode);
            if (!isOtaNode) {
                // With the handler removed, this timeout is what reports the disconnection after
                // 35 s, unless a later connection's handler removes it first.
                handler.postDelayed(timeoutTask, 35000L);
            }
            Log.d("com.st.BlueSTSDK.p",
                    "Disconnection: " + node.getName() + " UserAsk: " + node.isUserAskedToDisconnect() + "state: " + AppLog.stateName(node.getState()));
            // A node already disconnecting is not disconnected again.
            node.disconnect();
        }
        // The manager forgets the nodes it found, so the next scan reports them afresh.
        bleManager.resetDiscovery();
    }

    public final void removeNodeStateListener(Node node, boolean isOtaNode) {
        if (node != null) {
            Logger2.info("h", "removeNodeStateListener: " + node.device.getAddress() + " isOtaNode: " + isOtaNode);
            // The flag must match the one given to connectNode, because each flag pairs with a
            // different handler instance.
            if (isOtaNode) {
                node.removeNodeStateListener(this.connectListener);
            } else {
                node.removeNodeStateListener(this.otaListener);
            }
        }
    }

    public final void startScan(int timeoutMillis, String filter) {
        Logger2.info("h", "startScan");
        // Stored before discovery starts, so the relay filters from the first node found.
        this.scanFilter = filter;
        Manager manager = this.bleManager;
        NodeScanRelay nodeScanRelay = this.scanRelay;
        // Added before the checks, so that the start, the nodes and the end of a scan that does
        // start all reach the relay.
        manager.addListener(nodeScanRelay);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, Bluetooth off or a scan already running, the relay is removed again
        // and onScanStopped is reported at once.
        if (adapter == null || !adapter.isEnabled() || manager.isDiscovering()) {
            manager.removeListener(nodeScanRelay);
            this.nodeListener.onScanStopped();
            return;
        }
        // When discovery ends, the relay removes itself and reports onScanStopped.
        manager.startDiscovery(timeoutMillis);
    }
}
