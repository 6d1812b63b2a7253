package ble;

import com.st.BlueSTSDK.Node;

/** Asks a connected node for a larger MTU (kind 5, the only kind posted). */
public final class NodeRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final Node node;

    public NodeRunnable(int value, int kind, Node node) {
        this.value = value;
        this.kind = kind;
        this.node = node;
    }

    @Override
    public void run() {
        // Any other kind does nothing, and a node no longer connected gets no request.
        if (kind == 5 && node.isConnected()) {
            node.requestMtu(value);
        }
    }
}
