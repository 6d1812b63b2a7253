package com.motorola.misc;

import android.os.IBinder;
import android.os.IRemoteCallback;
import android.os.RemoteException;

/**
 * Stand-in for the device vendor's hardware extension service interface (a system service of
 * the phone's firmware, which no host but the device has). It only declares the calls that
 * motorola.core_services.misc.MotoExtHwManager makes; nothing implements it here, so the manager
 * runs without a service, as on a device that lacks one.
 */
public interface IMotoExtHwService {
    void setMotoRearLight(String requestor, int leds, int[] pattern, IBinder token) throws RemoteException;

    boolean isCornerSuppressionSupported() throws RemoteException;

    boolean isCornerSuppressionAreaResizeSupported() throws RemoteException;

    void setCornerSuppression(int mode, int priority, String packageName, IBinder token) throws RemoteException;

    void disableGripSuppress(int style, int leftStartX, int leftEndX, int rightStartX, int rightEndX,
            String packageName, IBinder token) throws RemoteException;

    void setWaterfallDisplayHoldDistance(float distanceMm, IBinder token) throws RemoteException;

    void setWaterfallDisplayGripSuppressionDistance(int distancePx, IBinder token) throws RemoteException;

    void enableStylusPalm(int status, String packageName, IBinder token) throws RemoteException;

    boolean isIncreaseTouchSensitivitySupported() throws RemoteException;

    boolean isTapWakeSupported(int mode) throws RemoteException;

    boolean isCliTapWakeSupported(int mode) throws RemoteException;

    boolean isStowSensorDirectReadSupported() throws RemoteException;

    int getStowStatusFromSensorHub() throws RemoteException;

    boolean isStylusSwitchSupport() throws RemoteException;

    void setStylusUseState(int status) throws RemoteException;

    void registerDisplayTouchCallback(IBinder token) throws RemoteException;

    void unregisterDisplayTouchCallback(IBinder token) throws RemoteException;

    void notifyMotBiometricFingerprint(int event, String packageName) throws RemoteException;

    boolean isWlcDockSupported() throws RemoteException;

    boolean setWlcDockFanSpeedMode(int mode) throws RemoteException;

    boolean setWlcDockLightMode(int mode) throws RemoteException;

    boolean setWlcDockMode(int mode) throws RemoteException;

    int getTxSn() throws RemoteException;

    int getTxInfo(int type) throws RemoteException;

    void registerWlcDockCallback(IRemoteCallback callback) throws RemoteException;

    void unregisterWlcDockCallback(IRemoteCallback callback) throws RemoteException;

    boolean isFpsNavigateSupport(int action) throws RemoteException;

    int getFpsNavigateCapability(int type) throws RemoteException;

    int getFpsNavigateCurrentMode() throws RemoteException;

    /**
     * The binder side: asInterface hands back the service behind a binder that lives in this
     * process; the device's own service has no stand-in, so for any other binder it gives null.
     */
    abstract class Stub {
        public static IMotoExtHwService asInterface(IBinder binder) {
            android.os.IInterface local =
                    binder == null ? null : binder.queryLocalInterface("com.motorola.misc.IMotoExtHwService");
            return local instanceof IMotoExtHwService ? (IMotoExtHwService) local : null;
        }
    }
}
