package lannerio;

import com.st.BlueSTSDK.p_2;

/**
 * Receives node connection and scan events from the connection manager.
 */
public interface NodeStateCallback {
    void onNodeUpdated(p_2 node);

    void onNodeConnected(p_2 node);

    void onNodeDisconnected();

    void onNodeConnecting();

    void onScanStopped();

    void onStart();
}
