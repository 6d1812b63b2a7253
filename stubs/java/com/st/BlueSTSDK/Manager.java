// Stand-in for the BlueST SDK's manager, part of the stylus's Bluetooth stand-in (the pen can't be
// had here). It knows the nodes that are in range: a run puts the stand-in pen in range with
// putInRange; a discovery reports them to the listeners and ends after its timeout. See README,
// device.
package com.st.BlueSTSDK;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Manager {
    /** Told when a discovery starts or stops and of each node found. */
    public interface ManagerListener {
        void onDiscoveryChange(Manager manager, boolean enabled);

        void onNodeDiscovered(Manager manager, Node node);
    }

    private static final Manager INSTANCE = new Manager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Node> inRange = new ArrayList<>();
    private final List<Node> known = new ArrayList<>();
    private final CopyOnWriteArrayList<ManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable stopTask = this::stopDiscovery;
    private boolean discovering;

    public static Manager getSharedInstance() {
        return INSTANCE;
    }

    /** Puts the stand-in pen with [address] and [name] in range of the phone. */
    public static Node putInRange(String address, String name) {
        Node node = new Node(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address), name);
        synchronized (INSTANCE) {
            INSTANCE.inRange.add(node);
        }
        return node;
    }

    public synchronized Node getNodeWithTag(String tag) {
        for (Node node : known) {
            if (node.getTag().equals(tag)) {
                return node;
            }
        }
        return null;
    }

    public synchronized void addNode(Node node) {
        if (getNodeWithTag(node.getTag()) == null) {
            known.add(node);
        }
    }

    /** Forgets the nodes found so far; the next discovery reports the ones in range again. */
    public synchronized void resetDiscovery() {
        known.clear();
    }

    public synchronized List<Node> getNodes() {
        return new ArrayList<>(known);
    }

    public void addListener(ManagerListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(ManagerListener listener) {
        listeners.remove(listener);
    }

    public boolean isDiscovering() {
        return discovering;
    }

    /** Reports the nodes in range; a positive [timeoutMillis] ends the discovery after it. */
    public boolean startDiscovery(int timeoutMillis) {
        if (discovering) {
            return false;
        }
        discovering = true;
        for (ManagerListener listener : listeners) {
            listener.onDiscoveryChange(this, true);
        }
        // Unlike the SDK's Bluetooth LE scan, every in-range node is reported at once, on the
        // caller's thread, before this returns.
        List<Node> found;
        synchronized (this) {
            found = new ArrayList<>(inRange);
        }
        for (Node node : found) {
            addNode(node);
            for (ManagerListener listener : listeners) {
                listener.onNodeDiscovered(this, node);
            }
        }
        // Only the stop is delayed; with no timeout the discovery runs until stopDiscovery.
        if (timeoutMillis > 0) {
            handler.postDelayed(stopTask, timeoutMillis);
        }
        return true;
    }

    public void stopDiscovery() {
        handler.removeCallbacks(stopTask);
        if (!discovering) {
            return;
        }
        discovering = false;
        for (ManagerListener listener : listeners) {
            listener.onDiscoveryChange(this, false);
        }
    }
}
