package lannerio;

import com.st.BlueSTSDK.Manager;
import com.st.BlueSTSDK.Node;

/**
 * Holds the manager so it can be added to and removed from the BLE manager's listener list during
 * a scan: it hands the scan's start, the nodes found (those whose address is the scan's filter, when
 * there is one) and the scan's end to the manager's node listener.
 */
public final class NodeScanRelay implements Manager.ManagerListener {
    public final StylusConnectionManager manager;

    public NodeScanRelay(StylusConnectionManager stylusConnectionManager) {
        super();
        this.manager = stylusConnectionManager;
    }

    @Override
    public void onDiscoveryChange(Manager bleManager, boolean enabled) {
        if (!enabled) {
            bleManager.removeListener(this);
            manager.nodeListener.onScanStopped();
        } else {
            manager.nodeListener.startScan();
        }
    }

    @Override
    public void onNodeDiscovered(Manager bleManager, Node node) {
        String filter = manager.scanFilter;
        if (filter == null || filter.equalsIgnoreCase(node.getTag())) {
            manager.nodeListener.onNodeUpdated(node);
        }
    }
}
