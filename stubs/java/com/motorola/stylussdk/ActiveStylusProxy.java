package com.motorola.stylussdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the phone's active-stylus service client (the Bluetooth pen in its slot), a device
 * that can't be had here. It holds one pen: its slot, connection, mode, battery and charge, and
 * tells the registered listeners of each change on the main thread. A run sets the pen through
 * the static {@link #attach}, {@link #detach}, {@link #setBatteryLevel}, {@link #setChargingStatus}
 * and {@link #setConnected}; the pen starts attached, connected, in writing mode, at 100 %.
 */
public final class ActiveStylusProxy {
    /** Told once the proxy is bound. */
    public interface ProxyCallback {
        void onProxyConnected(ActiveStylusProxy proxy);
    }

    /** Told of each change of the pen. States are the SDK's numbers. */
    public interface StylusListener {
        /** state 1 connected, 0 not; reason 0 success, 1 failed, 2 link lost. */
        void onConnectStateChanged(String address, int state, int reason);

        /** 0 writing, 1 mouse, 2 gesture. */
        void onModeChanged(String address, int mode);

        /** 1 in the slot, 0 out. */
        void onAttachStatusChanged(String address, int status);

        /** -1 unknown, 0 not charging, 1 charging, 2..5 charging faults. */
        void onChargeStatusChanged(String address, int status);

        void onBatteryLevelChanged(String address, int level);
    }

    private static final ActiveStylusProxy PEN = new ActiveStylusProxy();

    private final List<StylusListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int attachStatus = 1;
    private volatile int connectState = 1;
    private volatile int mode = 0;
    private volatile int batteryLevel = 100;
    private volatile int chargingStatus = 0;

    private ActiveStylusProxy() {
    }

    public static void getActiveStylusProxy(Context context, ProxyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onProxyConnected(PEN));
    }

    public void registerListener(StylusListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(StylusListener listener) {
        listeners.remove(listener);
    }

    public String getAddress() {
        return "00:11:22:33:44:55";
    }

    public int getAttachStatus() {
        return attachStatus;
    }

    public int getConnectState() {
        return connectState;
    }

    public int getMode() {
        return mode;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getChargingStatus() {
        return chargingStatus;
    }

    /** The pen's identity as JSON (address, stylusName, serialNumber, hardwareVersion, firmwareVersion). */
    public String getStylusInfo(String address) {
        if (!getAddress().equals(address)) {
            return null;
        }
        return "{\"address\":\"" + address + "\",\"stylusName\":\"Stylus\",\"serialNumber\":\"SN0001\","
                + "\"hardwareVersion\":\"1.0\",\"firmwareVersion\":\"1.0.0\"}";
    }

    // The run's controls of the pen

    public static void attach() {
        PEN.attachStatus = 1;
        PEN.post(l -> l.onAttachStatusChanged(PEN.getAddress(), 1));
    }

    public static void detach() {
        PEN.attachStatus = 0;
        PEN.post(l -> l.onAttachStatusChanged(PEN.getAddress(), 0));
    }

    public static void setBatteryLevel(int level) {
        PEN.batteryLevel = level;
        PEN.post(l -> l.onBatteryLevelChanged(PEN.getAddress(), level));
    }

    public static void setChargingStatus(int status) {
        PEN.chargingStatus = status;
        PEN.post(l -> l.onChargeStatusChanged(PEN.getAddress(), status));
    }

    public static void setConnected(boolean connected) {
        PEN.connectState = connected ? 1 : 0;
        PEN.post(l -> l.onConnectStateChanged(PEN.getAddress(), connected ? 1 : 0, connected ? 0 : 2));
    }

    private interface Event {
        void tell(StylusListener listener);
    }

    private void post(Event event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (StylusListener listener : listeners) {
                event.tell(listener);
            }
        });
    }
}
