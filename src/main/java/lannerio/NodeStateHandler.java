/*
 * Turns node state changes into calls on the manager's listener, in two variants picked by
 * eventType. Type 0 only maps states. Any other type also logs the device address and removes the
 * manager's pending timeout before it reports a connection or disconnection. States 3 and 4 are
 * reported as connecting and connected, states 6, 7 and 8 as disconnected, and all other states
 * are ignored.
 */
package lannerio;

import com.st.BlueSTSDK.Node;

import app.dialogs.Logger2;

import common.AppLog;

public final class NodeStateHandler implements Node.NodeStateListener {
    public final int eventType;
    public final StylusConnectionManager manager;

    public NodeStateHandler(StylusConnectionManager stylusConnectionManager, int eventType) {
        this.eventType = eventType;
        this.manager = stylusConnectionManager;
    }

    @Override
    public final void onStateChange(Node node, int state, int previousState) {
        int type = this.eventType;
        StylusConnectionManager stylusConnectionManager = this.manager;
        // Non-zero types are attached on the connect path that posts the 35-second timeout, so a
        // final state must remove it before the timeout reports a disconnection of its own.
        if (type != 0) {
            Logger2.info("h", "Node State: " + AppLog.stateName(state) + " node address: " + node.device.getAddress());
            // State 3 leaves the timeout pending, since connecting has not finished.
            if (state == 3) {
                stylusConnectionManager.nodeListener.onNodeConnecting();
            } else {
                DeferredTask deferredTask = stylusConnectionManager.timeoutTask;
                if (state == 4) {
                    stylusConnectionManager.handler.removeCallbacks(deferredTask);
                    stylusConnectionManager.nodeListener.onNodeConnected(node);
                } else if (state == 7 || state == 6) {
                    stylusConnectionManager.handler.removeCallbacks(deferredTask);
                    stylusConnectionManager.nodeListener.onNodeDisconnected();
                } else if (state == 8) {
                    stylusConnectionManager.handler.removeCallbacks(deferredTask);
                    stylusConnectionManager.nodeListener.onNodeDisconnected();
                }
            }
        } else {
            Logger2.info("h", "Node State: ".concat(AppLog.stateName(state)));
            if (state == 3) {
                stylusConnectionManager.nodeListener.onNodeConnecting();
            } else if (state == 4) {
                stylusConnectionManager.nodeListener.onNodeConnected(node);
            } else if (state == 7 || state == 8 || state == 6) {
                stylusConnectionManager.nodeListener.onNodeDisconnected();
            }
        }
    }
}
