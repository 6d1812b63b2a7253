package lannerio;

/**
 * Holds the manager so it can be added to and removed from the BLE manager's listener list during
 * a scan.
 */
public final class NodeScanRelay {
    public final StylusConnectionManager manager;

    public NodeScanRelay(StylusConnectionManager stylusConnectionManager) {
        super();
        this.manager = stylusConnectionManager;
    }
}
