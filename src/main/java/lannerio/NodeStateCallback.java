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

    /** Told when the update screens start a scan; nothing else listens for it. */
    default void startScan() {
    }
}
