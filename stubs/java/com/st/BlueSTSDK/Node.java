// Stand-in for the BlueST SDK's node: the stylus as a Bluetooth LE device, which can't be had here.
// It connects at once (connecting, then connected, told on the main thread), makes the features its
// connection option names, and hands reads, writes and notification requests to the pen's side
// (PenFirmware). See README, device.
package com.st.BlueSTSDK;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Node {
    public static final int STATE_IDLE = 1;
    public static final int STATE_CONNECTING = 3;
    public static final int STATE_CONNECTED = 4;
    public static final int STATE_DISCONNECTING = 5;
    public static final int STATE_LOST = 6;
    public static final int STATE_UNREACHABLE = 7;
    public static final int STATE_DEAD = 8;

    /** Told of each change of the node's state (the STATE_ numbers). */
    public interface NodeStateListener {
        void onStateChange(Node node, int newState, int prevState);
    }

    /** Told when the link's MTU changes. */
    public interface MtuListener {
        void onMtuChanged(Node node, int mtu);
    }

    public final BluetoothDevice device;
    /** The pen's side of the features (its firmware and flash). */
    public final PenFirmware pen = new PenFirmware(this);
    private final CopyOnWriteArrayList<MtuListener> mtuListeners = new CopyOnWriteArrayList<>();
    private int mtu = 23;
    private final String name;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<NodeStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<Feature> features = new ArrayList<>();
    private int state = STATE_IDLE;
    private boolean userAskedToDisconnect;
    private Context lastContext;
    private ConnectionOption lastOption;
    /** The handler the node's tasks run on; the bond-state receiver posts connectionTask to it. */
    public final Handler backgroundHandler = handler;
    /** Connects again with the last connect's context and option (once the device is bonded). */
    public final Runnable connectionTask = () -> {
        if (lastOption != null) {
            connect(lastContext, lastOption);
        }
    };

    public Node(BluetoothDevice device, String name) {
        this.device = device;
        this.name = name;
    }

    public String getTag() {
        return device.getAddress();
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    public boolean isUserAskedToDisconnect() {
        return userAskedToDisconnect;
    }

    public void addNodeStateListener(NodeStateListener listener) {
        stateListeners.addIfAbsent(listener);
    }

    public void removeNodeStateListener(NodeStateListener listener) {
        stateListeners.remove(listener);
    }

    /** Connects and makes the features that [option] maps for this node. */
    public void connect(Context context, ConnectionOption option) {
        userAskedToDisconnect = false;
        lastContext = context;
        lastOption = option;
        features.clear();
        for (Object classes : option.featureMap.values()) {
            for (Object featureClass : classes instanceof Collection ? (Collection<?>) classes : List.of(classes)) {
                features.add(makeFeature((Class<?>) featureClass));
            }
        }
        // No link is made, unlike the SDK: the state goes to connecting now and to connected on
        // the main looper's next turn.
        setState(STATE_CONNECTING);
        handler.post(() -> setState(STATE_CONNECTED));
    }

    public void disconnect() {
        userAskedToDisconnect = true;
        if (state == STATE_IDLE || state == STATE_DISCONNECTING) {
            return;
        }
        setState(STATE_DISCONNECTING);
        handler.post(() -> setState(STATE_IDLE));
    }

    @SuppressWarnings("unchecked")
    public <T extends Feature> T getFeature(Class<T> featureClass) {
        for (Feature feature : features) {
            if (featureClass.isInstance(feature)) {
                return (T) feature;
            }
        }
        return null;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    /** Reads the feature: its listeners get the pen's answer. */
    public boolean readFeature(Feature feature) {
        if (!isConnected()) {
            return false;
        }
        handler.post(() -> feature.update(pen.onRead(feature)));
        return true;
    }

    public boolean writeFeature(Feature feature, byte[] data) {
        if (!isConnected()) {
            return false;
        }
        handler.post(() -> pen.onWrite(feature, data));
        return true;
    }

    /** Notifications of the stand-in's features come with each write and read. */
    public boolean enableNotification(Feature feature) {
        if (!isConnected()) {
            return false;
        }
        handler.post(() -> pen.onNotificationsEnabled(feature));
        return true;
    }

    public void addMtuListener(MtuListener listener) {
        mtuListeners.addIfAbsent(listener);
    }

    public void removeMtuListener(MtuListener listener) {
        mtuListeners.remove(listener);
    }

    /** Asks for a larger MTU; the pen grants up to 247 bytes and the listeners are told. */
    public boolean requestMtu(int requested) {
        if (!isConnected()) {
            return false;
        }
        handler.post(() -> {
            // The grant is fixed at min(requested, 247), so asking for 512 gives 247, where a real
            // link settles on what both ends support.
            mtu = Math.min(requested, 247);
            for (MtuListener listener : mtuListeners) {
                listener.onMtuChanged(this, mtu);
            }
        });
        return true;
    }

    public boolean disableNotification(Feature feature) {
        // Nothing is turned off here, unlike the SDK; the answer only says whether the node is
        // connected.
        return isConnected();
    }

    private Feature makeFeature(Class<?> featureClass) {
        try {
            return (Feature) featureClass.getConstructor(Node.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no (Node) constructor in " + featureClass, e);
        }
    }

    void setState(int newState) {
        int previous = state;
        if (previous == newState) {
            return;
        }
        state = newState;
        for (NodeStateListener listener : stateListeners) {
            listener.onStateChange(this, newState, previous);
        }
    }
}
