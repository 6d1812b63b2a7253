package lannerio;

import com.st.BlueSTSDK.Node;

/**
 * Receives node connection and scan events from the connection manager.
 */
public interface NodeStateCallback {
    void onNodeUpdated(Node node);

    void onNodeConnected(Node node);

    void onNodeDisconnected();

    void onNodeConnecting();

    void onScanStopped();

    void onStart();

    /** Told when a scan starts (the update page then shows that it searches). */
    default void startScan() {
    }
}
