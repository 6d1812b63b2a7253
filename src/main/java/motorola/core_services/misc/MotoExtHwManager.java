/*
 * Wraps a system binder service, looked up by the name "moto_ext_hw_service", behind a lazily
 * created singleton. Most public methods log the caller's package, forward their arguments to the
 * service and catch RemoteException, returning false or -1 instead of throwing. One static
 * RemoteCallback binder is shared by every caller in the process. Its binder is sent as TOKEN with
 * setter calls, and it also receives result Bundles from the service, which it routes by module
 * and method keys to local DisplayTouchCallback or WlcDockCallback listeners. The service
 * registration for each listener kind is sent only when the local list goes from empty to
 * non-empty, and dropped when the list empties.
 */
package motorola.core_services.misc;

import android.annotation.SystemApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IRemoteCallback;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.text.TextUtils;
import android.util.Log;

import com.motorola.misc.IMotoExtHwService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Only getInstance constructs this class, so every caller shares one service proxy and one
 * application context.
 */
@SystemApi
public class MotoExtHwManager {
    public static final int CORNER_SUPPRESSION_MODE_INVALID = -1;
    public static final int CORNER_SUPPRESSION_MODE_DISABLE = 0;
    public static final int CORNER_SUPPRESSION_MODE_ENABLE = 1;
    public static final int CORNER_SUPPRESSION_MODE_SMALL_ENABLE = 2;

    public static final int CORNER_SUPPRESSION_NORMAL_MODE_DEFAULT = 10;
    public static final int CORNER_SUPPRESSION_NORMAL_MODE_SMALL = 11;
    public static final int CORNER_SUPPRESSION_WHITE_LIST_MODE_INVALID = 20;
    public static final int CORNER_SUPPRESSION_WHITE_LIST_MODE = 22;

    public static final int CORNER_SUPPRESSION_PRIORITY_DEFAULT = 0;
    public static final int CORNER_SUPPRESSION_PRIORITY_GLOBAL = 50;
    public static final int CORNER_SUPPRESSION_PRIORITY_APP = 100;

    /**
     * Constants in different groups share values: this and TOUCH_POCKET_MODE are both 1, and both
     * OFF/ON pairs are 0x10/0x11 (16/17). A value alone therefore does not tell which group it
     * came from.
     */
    public static final int TOUCH_ZERO_TAP_TO_WAKE_MODE = 1;
    public static final int TOUCH_ZERO_TAP_TO_WAKE_MODE_OFF = 0x10;
    public static final int TOUCH_ZERO_TAP_TO_WAKE_MODE_ON = 0x11;

    public static final int TOUCH_POCKET_MODE = 1;
    public static final int TOUCH_POCKET_MODE_DISABLE = 0x10;
    public static final int TOUCH_POCKET_MODE_ENABLE = 0x11;
    /**
     * These CLI values equal the decimal forms of other constants: 16 is 0x10 and 33 is 0x21, the
     * same values as the single-tap ON value below.
     */
    public static final int TOUCH_POCKET_MODE_CLI = 16;
    public static final int TOUCH_POCKET_MODE_DISABLE_CLI = 32;
    public static final int TOUCH_POCKET_MODE_ENABLE_CLI = 33;

    /**
     * The OFF/ON values follow the mode in the high nibble, with the low bit as the switch. Mode 1
     * gives 0x10/0x11, mode 2 gives 32/33 (0x20/0x21) and mode 4 gives 48/49 (0x30/0x31).
     */
    public static final int TOUCH_SINGLE_TAP_TO_WAKE_MODE = 2;
    public static final int TOUCH_SINGLE_TAP_TO_WAKE_MODE_OFF = 32;
    public static final int TOUCH_SINGLE_TAP_TO_WAKE_MODE_ON = 33;

    public static final int TOUCH_DOUBLE_TAP_TO_WAKE_MODE = 4;
    public static final int TOUCH_DOUBLE_TAP_TO_WAKE_MODE_OFF = 48;
    public static final int TOUCH_DOUBLE_TAP_TO_WAKE_MODE_ON = 49;

    /**
     * The type values are 0 and 16, and the mode values are 0 and 1. No shown method reads any of
     * them.
     */
    public static final int TOUCH_SENSITIVITY_INCREASING_TYPE_PROTECTOR = 0;
    public static final int TOUCH_SENSITIVITY_INCREASING_TYPE_FOLIO = 16;
    public static final int TOUCH_SENSITIVITY_INCREASING_MODE_DISABLE = 0;
    public static final int TOUCH_SENSITIVITY_INCREASING_MODE_ENABLE = 1;

    // FPS Navigate
    public static final int FPS_NAVIGATE_CAPABILITY_MODE_AREA_SIZE = 1;

    /**
     * getFpsNavigateCurrentMode returns -1 when the remote call fails, which falls outside these
     * three values.
     */
    public static final int FPS_NAVIGATE_MODE_OFF = 0;
    public static final int FPS_NAVIGATE_MODE_SWIPE = 1;
    public static final int FPS_NAVIGATE_MODE_SLIDE = 2;

    /**
     * The constructor stores the application context rather than the one passed in, so the shared
     * instance is not tied to the first caller's context.
     */
    private final Context mContext;
    /**
     * Read and written only inside getInstance while the class lock is held.
     */
    private static MotoExtHwManager sInstance;

    private static final String TAG = MotoExtHwManager.class.getSimpleName();
    /**
     * Gates only the log in notifyMotBiometricFingerprint. Every other verbose log here runs
     * whenever mContext is non-null.
     */
    private static final boolean DEBUG = Build.IS_DEBUGGABLE;
    /**
     * Fetched once in the constructor and never re-fetched. Some methods check it for null and
     * return their default value.
     */
    private IMotoExtHwService mService;

    /**
     * Static, so all instances and all listener lists in the process go through one binder object.
     */
    private static final RemoteCallback sRemoteCallback = new RemoteCallback();
    /**
     * Sent with setter calls and with the display-touch registration. The WLC registration sends
     * the same object as an IRemoteCallback, so both paths carry the one binder that also receives
     * the callbacks.
     */
    private static final IBinder TOKEN = sRemoteCallback.asBinder();

    /**
     * The service puts these strings under the module and method keys that sendResult reads. The
     * WLC_KEY_ names are the Bundle keys the dispatch methods read.
     */
    public static final String WLC_MODULE_NAME = "wlc";
    public static final String WLC_CALLBACK_POWER = "wlcPowerCallback";
    public static final String WLC_CALLBACK_STATUS = "wlcStatusCallback";
    public static final String WLC_CALLBACK_CAPABILITY = "wlcCapabilityCallback";
    public static final String WLC_CALLBACK_TXID = "wlcTxIdCallback";
    public static final String WLC_KEY_TYPE = "wlc_type";
    public static final String WLC_KEY_CAPACITY = "wlc_capacity";
    public static final String WLC_KEY_STATUS = "wlc_status";
    public static final String WLC_KEY_TX_CAPABILITY = "wlc_tx_capability";
    public static final String WLC_KEY_TX_ID = "wlc_tx_id";
    /**
     * The default the WLC dispatchers use when a key is missing from the Bundle, so listeners
     * receive -1 for absent data.
     */
    public static final int WLC_VALUE_INVALID = -1;

    /**
     * The first call creates the instance. Later calls ignore their context argument and return
     * that first instance.
     */
    public static MotoExtHwManager getInstance(Context context) {
        synchronized (MotoExtHwManager.class) {
            if(sInstance == null)
                sInstance = new MotoExtHwManager(context);
            return sInstance;
        }
    }

    private MotoExtHwManager(Context context) {
        mContext = context.getApplicationContext();
        // ServiceManager.getService returns null when no service is registered under that name,
        // and asInterface then yields null as well.
        mService = IMotoExtHwService.Stub.asInterface(
                ServiceManager.getService("moto_ext_hw_service"));
    }

    /**
     * leds and pattern go to the service unchecked. A RemoteException is only logged, so the
     * caller cannot tell whether the request failed.
     */
    public void setMotoRearLight(String requestor, int leds, int[] pattern) {
        if (mContext != null)
            Log.v(TAG, "setMotoRearLight id = " + requestor + ", type = " + leds + ", param = "
                    + Arrays.toString(pattern) + ", TOKEN = " + TOKEN + " by ("
                    + mContext.getOpPackageName() + ")");
        try {
            mService.setMotoRearLight(requestor, leds, pattern, TOKEN);
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to setMotoRearLight", e);
        }
    }

    /**
     * Returns false both when the service is missing and when the call fails, so false does not
     * separate "unsupported" from "unreachable". The two sibling checks below behave the same way.
     */
    public boolean isCornerSuppressionSupported() {
        boolean isSupported = false;
        if (mService != null) {
            try {
                isSupported = mService.isCornerSuppressionSupported();
            } catch (RemoteException e) {
                Log.w(TAG, "Failed to call isCornerSuppressionSupported", e);
            }
        }
        return isSupported;
    }

    public boolean isCornerSuppressionAreaResizeSupported() {
        boolean isSupported = false;
        if (mService != null) {
            try {
                isSupported = mService.isCornerSuppressionAreaResizeSupported();
            } catch (RemoteException e) {
                Log.w(TAG, "Failed to call isCornerSuppressionAreaResizeSupported", e);
            }
        }
        return isSupported;
    }

    /**
     * Sends the caller's op package name along with TOKEN, so the service receives both the
     * package and the process binder for each request.
     */
    public void setCornerSuppression(int mode, int priority) {
        if (mContext != null)
            Log.v(TAG, "setEdgeSuppression mode = " + mode + ", priority = " + priority
                    + ", TOKEN = " + TOKEN + " by (" + mContext.getOpPackageName() + ")");
        try {
            mService.setCornerSuppression(mode, priority, mContext.getOpPackageName(), TOKEN);
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to setCornerSuppression", e);
        }
    }

    /**
     * The four X bounds and the style are forwarded without validation, together with the caller's
     * package name and TOKEN.
     */
    public void disableGripSuppress(int style, int leftStartX, int leftEndX, int rightStartX,
            int rightEndX) {
        if (mContext != null)
            Log.v(TAG, "disableGripSuppress edge = " + style + ", leftStart = " + leftStartX
                    + ", leftEnd = " + leftEndX + ", rightStart = " + rightStartX + ", rightEnd = "
                    + rightEndX + ", TOKEN = " + TOKEN + " by (" + mContext.getOpPackageName()
                    + ")");
        try {
            mService.disableGripSuppress(style, leftStartX, leftEndX, rightStartX, rightEndX,
                    mContext.getOpPackageName(), TOKEN);
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to disableGripSuppress", e);
        }
    }

    /**
     * The float distance is forwarded as given, with TOKEN and no package name.
     */
    public void setWaterfallDisplayHoldDistance(float distanceMm) {
        if (mContext != null)
            Log.v(TAG, "setWaterfallDisplayHoldDistance mm = " + distanceMm + ", TOKEN = " + TOKEN
                    + " by (" + mContext.getOpPackageName() + ")");
        try {
            mService.setWaterfallDisplayHoldDistance(distanceMm, TOKEN);
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to setWaterfallDisplayHoldDistance", e);
        }
    }

    /**
     * Same as the hold distance above, but the value is an integer pixel count.
     */
    public void setWaterfallDisplayGripSuppressionDistance(int distancePx) {
        if (mContext != null)
            Log.v(TAG, "setWaterfallDisplayGripSuppressionDistance pixel = " + distancePx
                    + ", TOKEN = " + TOKEN + " by (" + mContext.getOpPackageName() + ")");
        try {
            mService.setWaterfallDisplayGripSuppressionDistance(distancePx, TOKEN);
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to setWaterfallDisplayGripSuppressionDistance", e);
        }
    }

    /**
     * Like setCornerSuppression, this call sends the package name as well as TOKEN.
     */
    public void enableStylusPalm(int status) {
        if (mContext != null)
            Log.v(TAG, "enableStylusPalm value = " + status + ", TOKEN = " + TOKEN + " by ("
                    + mContext.getOpPackageName() + ")");
        try {
            mService.enableStylusPalm(status, mContext.getOpPackageName(), TOKEN);
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to enableStylusPalm", e);
        }
    }

    public boolean isIncreaseTouchSensitivitySupported() {
        boolean isSupported = false;
        if (mService != null) {
            try {
                isSupported = mService.isIncreaseTouchSensitivitySupported();
            } catch (RemoteException e) {
                Log.w(TAG, "Failed to call isIncreaseTouchSensitivitySupported", e);
            }
        }
        return isSupported;
    }

    /**
     * Returns the service's answer for the given mode. A RemoteException yields false.
     */
    @SystemApi
    public boolean isTapWakeSupported(int mode) {
        try {
            return mService.isTapWakeSupported(mode);
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to isTapWakeSupported", e);
            return false;
        }
    }

    @SystemApi
    public boolean isCliTapWakeSupported(int mode) {
        try {
            return mService.isCliTapWakeSupported(mode);
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to isCliTapWakeSupported", e);
            return false;
        }
    }

    @SystemApi
    public boolean isStowSensorDirectReadSupported() {
        try {
            return mService.isStowSensorDirectReadSupported();
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to isStowSensorDirectReadSupported", e);
            return false;
        }
    }

    /**
     * Logs the value only after a successful read. A RemoteException returns -1.
     */
    @SystemApi
    public int getStowStatusFromSensorHub() {
        try {
            int stowStatus = mService.getStowStatusFromSensorHub();
            if (mContext != null) {
                Log.v(TAG, "getStowStatusFromSensorHub stowStatus = " + stowStatus + " TOKEN = "
                        + TOKEN + " by (" + mContext.getOpPackageName() + ")") ;
            }
            return stowStatus;
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to getStowStatusFromSensorHub", e);
            return -1;
        }
    }

    /**
     * A RemoteException yields false.
     */
    public boolean isStylusSwitchSupport() {
        try {
            return mService.isStylusSwitchSupport();
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to isStylusSwitchSupport", e);
            return false;
        }
    }

    /**
     * The log runs before the null check, so the attempt is recorded even when no service is
     * bound. The value sent carries no TOKEN.
     */
    public void setStylusUseState(int status) {
        if (mContext != null)
            Log.v(TAG, "setStylusUseState enable = " + status + ", TOKEN = " + TOKEN + " by ("
                    + mContext.getOpPackageName() + ")");
        if (mService == null) return;
        try {
            mService.setStylusUseState(status);
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to setStylusUseState", e);
        }
    }

    /**
     * Sends only TOKEN. The public overload calls this only when the first listener is added.
     */
    private void registerDisplayTouchCallback() {
        try {
            mService.registerDisplayTouchCallback(TOKEN);
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to registerDisplayTouchCallback", e);
        }
    }

    /**
     * Called by the public overload only when the last listener is removed.
     */
    private void unregisterDisplayTouchCallback() {
        try {
            mService.unregisterDisplayTouchCallback(TOKEN);
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to unregisterDisplayTouchCallback", e);
        }
    }

    /**
     * size is captured before the add. Registration reaches the service only when the list was
     * empty: the first callback sees size 0 and registers, while a second sees size 1 and is only
     * added locally. Adding the same callback twice does nothing. Locking the list that sendResult
     * also locks keeps registration and dispatch from interleaving.
     */
    public void registerDisplayTouchCallback(DisplayTouchCallback cb) {
        if (mContext != null)
            Log.v(TAG, "registerDisplayTouchCallback callback = " + cb + ", TOKEN = " + TOKEN
                    + " by (" + mContext.getOpPackageName() + ")");
        synchronized (sRemoteCallback.mDisplayTouchCallbacks) {
            int size = sRemoteCallback.mDisplayTouchCallbacks.size();
            if (!sRemoteCallback.mDisplayTouchCallbacks.contains(cb)) {
                sRemoteCallback.mDisplayTouchCallbacks.add(cb);
                if (size == 0) {
                    registerDisplayTouchCallback();
                }
            }
        }
    }

    /**
     * remove returns false for a callback that was never added, which skips the service call. The
     * service unregistration runs only when this removal leaves the list empty.
     */
    public void unregisterDisplayTouchCallback(DisplayTouchCallback cb) {
        if (mContext != null)
            Log.v(TAG, "unregisterDisplayTouchCallback callback = " + cb + ", TOKEN = " + TOKEN
                    + " by (" + mContext.getOpPackageName() + ")");
        synchronized (sRemoteCallback.mDisplayTouchCallbacks) {
            if (sRemoteCallback.mDisplayTouchCallbacks.remove(cb) &&
                    sRemoteCallback.mDisplayTouchCallbacks.size() == 0) {
                unregisterDisplayTouchCallback();
            }
        }
    }

    /**
     * Unlike the other methods, this one turns a RemoteException into a RuntimeException through
     * rethrowFromSystemServer. When no service is bound, the event is dropped without a log.
     */
    public void notifyMotBiometricFingerprint(int event) {
        if (mService != null) {
            try {
                if (DEBUG && mContext != null)
                    Log.v(TAG, "notifyMotBiometricFingerprint event:" + event + " by ("
                            + mContext.getOpPackageName() + ")");
                mService.notifyMotBiometricFingerprint(event, mContext.getOpPackageName());
            } catch (RemoteException e) {
                throw e.rethrowFromSystemServer();
            }
        }
    }

    /**
     * If getHandler returns null, onHoldGripChange runs on the binder thread inside sendResult's
     * lock. Otherwise it is posted to that Handler.
     */
    public interface DisplayTouchCallback {
        Handler getHandler();

        void onHoldGripChange(int holdState);
    }

    /**
     * The single instance lives in sRemoteCallback. The service calls sendResult with a Bundle
     * that names a module and a method.
     */
    public static final class RemoteCallback extends IRemoteCallback.Stub {
        public static final String CALLBACK_KEY_MODULE_NAME = "callback_module";
        public static final String CALLBACK_KEY_METHOD_NAME = "callback_method";

        /**
         * Guarded by synchronizing on the list itself, both in the outer class's register and
         * unregister methods and in sendResult.
         */
        private ArrayList<DisplayTouchCallback> mDisplayTouchCallbacks = new ArrayList<>();

        /**
         * Returns false when the method name is missing or unknown. The result depends only on the
         * Bundle, not on the callback, so the first false means every other callback would fail
         * the same way.
         */
        private final boolean dispatchDisplayTouchCallback(Bundle bundle, DisplayTouchCallback cb) {
            String callbackMethodName = bundle.getString(CALLBACK_KEY_METHOD_NAME);
            if (TextUtils.isEmpty(callbackMethodName)) {
                Log.w(TAG, "wrong remote callback method:" + bundle);
                return false;
            }

            final DisplayTouchCallback callback = cb;
            Handler handler = callback.getHandler();
            if ("onHoldGripChange".equals(callbackMethodName)) {
                // The hold state is read from the key "edge". -1 is passed to the listener when
                // that key is absent.
                final int holdState = bundle.getInt("edge", -1);
                // With a null Handler the listener runs at once, on the calling binder thread.
                // Otherwise it runs later on the Handler's thread, after this lock has been
                // released.
                if (handler == null) {
                    callback.onHoldGripChange(holdState);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onHoldGripChange(holdState);
                        }
                    });
                }
                return true;
            } else {
                Log.w(TAG, "unknown remote callback method:" + bundle);
                return false;
            }
        }

        @Override
        public void sendResult(Bundle data) {
            // A Bundle without a module name is logged and dropped before any listener is reached.
            String callbackModuleName = data.getString(CALLBACK_KEY_MODULE_NAME);
            if (TextUtils.isEmpty(callbackModuleName)) {
                Log.w(TAG, "wrong remote callback module:" + data);
                return;
            }

            if ("DisplayTouchCallback".equals(callbackModuleName)) {
                // Callbacks with no Handler run here, on the binder thread, while this lock is
                // held. The loop walks a copy, so one of them that registers or unregisters a
                // DisplayTouchCallback takes effect from the next event.
                synchronized (mDisplayTouchCallbacks) {
                    for (DisplayTouchCallback cb : new ArrayList<>(mDisplayTouchCallbacks)) {
                        // Stopping at the first false avoids one warning per listener, since the
                        // remaining listeners would fail on the same Bundle.
                        if (!dispatchDisplayTouchCallback(data, cb)) {
                            break;
                        }
                    }
                }
            } else if (WLC_MODULE_NAME.equals(callbackModuleName)) {
                // This path takes no lock. Iterating a CopyOnWriteArrayList walks a snapshot, so
                // registrations made during dispatch do not disturb the loop. An unknown method
                // name matches no branch and is dropped without a log.
                String callbackTypeName = data.getString(CALLBACK_KEY_METHOD_NAME);
                if (WLC_CALLBACK_POWER.equals(callbackTypeName)) {
                    for (WlcDockCallback wlcDockCallback : mWlcDockCallbacks) {
                        dispatchWlcPowerCallback(data, wlcDockCallback);
                    }
                } else if (WLC_CALLBACK_STATUS.equals(callbackTypeName)) {
                    for (WlcDockCallback wlcDockCallback : mWlcDockCallbacks) {
                        dispatchWlcStatusCallback(data, wlcDockCallback);
                    }
                } else if (WLC_CALLBACK_CAPABILITY.equals(callbackTypeName)) {
                    for (WlcDockCallback wlcDockCallback : mWlcDockCallbacks) {
                        dispatchWlcCapabilityCallback(data, wlcDockCallback);
                    }
                } else if (WLC_CALLBACK_TXID.equals(callbackTypeName)) {
                    for (WlcDockCallback wlcDockCallback : mWlcDockCallbacks) {
                        dispatchWlcTxIdCallback(data, wlcDockCallback);
                    }
                }
            } else {
                Log.w(TAG, "unknown remote callback module:" + data);
            }
        }

        /**
         * Declared after sendResult, which uses it. Each add or remove copies the backing array,
         * while reads run without locking.
         */
        private final CopyOnWriteArrayList<WlcDockCallback> mWlcDockCallbacks =
                new CopyOnWriteArrayList<WlcDockCallback>();

        /**
         * Both values default to -1 when absent. They are read before the null check, so the log
         * shows them even when cb is null.
         */
        private void dispatchWlcPowerCallback(Bundle bundle, WlcDockCallback cb) {
            int type = bundle.getInt(WLC_KEY_TYPE, WLC_VALUE_INVALID);
            int capacity = bundle.getInt(WLC_KEY_CAPACITY, WLC_VALUE_INVALID);
            Log.d(TAG, "dispatchWlcPowerCallback callback=" + cb
                    + " type=" + type
                    + " capacity=" + capacity);
            // A null Handler runs the listener on the binder thread. Otherwise the lambda captures
            // the values already read and runs on that Handler.
            if (cb != null) {
                Handler handler = cb.getHandler();
                if (handler == null) {
                    cb.onWlcPowerChanged(type, capacity);
                } else {
                    handler.post(() -> cb.onWlcPowerChanged(type, capacity));
                }
            }
        }

        /**
         * Same pattern as the power dispatch, with a single status value that defaults to -1.
         */
        private void dispatchWlcStatusCallback(Bundle bundle, WlcDockCallback cb) {
            int status = bundle.getInt(WLC_KEY_STATUS, WLC_VALUE_INVALID);
            Log.d(TAG, "dispatchWlcStatusCallback callback=" + cb
                    + " status=" + status);
            if (cb != null) {
                Handler handler = cb.getHandler();
                if (handler == null) {
                    cb.onWlcStatusChanged(status);
                } else {
                    handler.post(() -> cb.onWlcStatusChanged(status));
                }
            }
        }

        /**
         * The Tx capability defaults to -1. Listeners that keep the default method ignore it.
         */
        private void dispatchWlcCapabilityCallback(Bundle bundle, WlcDockCallback cb) {
            int txCapability = bundle.getInt(WLC_KEY_TX_CAPABILITY, WLC_VALUE_INVALID);
            Log.d(TAG, "dispatchWlcCapabilityCallback callback=" + cb
                    + " capability=" + txCapability);
            if (cb != null) {
                Handler handler = cb.getHandler();
                if (handler == null) {
                    cb.onWlcCapabilityChanged(txCapability);
                } else {
                    handler.post(() -> cb.onWlcCapabilityChanged(txCapability));
                }
            }
        }

        /**
         * The Tx ID defaults to -1. As with capability, the interface gives onWlcTxIdChanged an
         * empty default.
         */
        private void dispatchWlcTxIdCallback(Bundle bundle, WlcDockCallback cb) {
            int txId = bundle.getInt(WLC_KEY_TX_ID, WLC_VALUE_INVALID);
            Log.d(TAG, "dispatchWlcTxIdCallback callback=" + cb
                    + " txId=" + txId);
            if (cb != null) {
                Handler handler = cb.getHandler();
                if (handler == null) {
                    cb.onWlcTxIdChanged(txId);
                } else {
                    handler.post(() -> cb.onWlcTxIdChanged(txId));
                }
            }
        }
    }

    /**
     * Implementers must supply getHandler and the power and status methods. The capability and Tx
     * ID methods have empty defaults.
     */
    @SystemApi
    public interface WlcDockCallback {
        /**
         * Returning null makes dispatch call the methods directly on the binder thread.
         */
        Handler getHandler();

        /**
         * Called when the WLC dock power type or capacity changes.
         **/
        void onWlcPowerChanged(int type, int capacity);

        /**
         * Called when the WLC dock status changes.
         **/
        void onWlcStatusChanged(int status);

        /**
         * Called when the WLC dock Tx capability changes.
         **/
        default void onWlcCapabilityChanged(int capability) {}

        /**
         * Called when the WLC dock Tx ID changes.
         **/
        default void onWlcTxIdChanged(int txId) {}
    }

    /**
     * A RemoteException yields false.
     */
    @SystemApi
    public boolean isWlcDockSupported() {
        try {
            return mService.isWlcDockSupported();
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to isWlcDockSupported", e);
            return false;
        }
    }

    /**
     * Returns the service's boolean result, and false when the remote call fails.
     */
    @SystemApi
    public boolean setWlcDockFanSpeedMode(int mode) {
        try {
            if (mContext != null)
                Log.d(TAG, "setWlcDockFanSpeedMode, mode = " + mode +
                        " by (" + mContext.getOpPackageName() + ")");
            return mService.setWlcDockFanSpeedMode(mode);
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to setWlcDockFanSpeedMode", e);
            return false;
        }
    }

    /**
     * Returns the service's result, or false on a RemoteException.
     */
    @SystemApi
    public boolean setWlcDockLightMode(int mode) {
        try {
            if (mContext != null)
                Log.d(TAG, "setWlcDockLightMode, mode = " + mode +
                        " by (" + mContext.getOpPackageName() + ")");
            return mService.setWlcDockLightMode(mode);
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to setWlcDockLightMode", e);
            return false;
        }
    }

    /**
     * Returns the service's result, or false on a RemoteException.
     */
    @SystemApi
    public boolean setWlcDockMode(int mode) {
        try {
            if (mContext != null)
                Log.d(TAG, "setWlcDockMode, mode = " + mode +
                        " by (" + mContext.getOpPackageName() + ")");
            return mService.setWlcDockMode(mode);
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to setWlcDockMode", e);
            return false;
        }
    }

    /**
     * Returns -1 when the remote call fails.
     */
    @SystemApi
    public int getTxSn() {
        try {
            return mService.getTxSn();
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to getTxSn", e);
            return -1;
        }
    }

    /**
     * The type is forwarded unchanged. -1 is returned when the call fails.
     */
    @SystemApi
    public int getTxInfo(int type) {
        try {
            return mService.getTxInfo(type);
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to getTxInfo", e);
            return -1;
        }
    }

    /**
     * register it's callbacks to the service if needed
     */
    @SystemApi
    public void registerWlcDockCallback(WlcDockCallback wlcDockCallback) {
        if (wlcDockCallback != null) {
            final RemoteCallback remoteCallback = sRemoteCallback;
            int oldSize = remoteCallback.mWlcDockCallbacks.size();
            if (mContext != null)
                Log.d(TAG, "registerWlcDockCallback, wlcDockCallback = " + wlcDockCallback
                        + ", mWlcDockCallbacks.size = " + oldSize + " by (" + mContext.getOpPackageName() + ")");
            if (!remoteCallback.mWlcDockCallbacks.contains(wlcDockCallback)) {
                remoteCallback.mWlcDockCallbacks.add(wlcDockCallback);
                if (oldSize == 0) {
                    registerWlcDockCallback();
                }
            }
        }
    }

    /**
     * unregister it's callbacks from the service if needed
     */
    @SystemApi
    public void unregisterWlcDockCallback(WlcDockCallback wlcDockCallback) {
        if (wlcDockCallback != null) {
            if (mContext != null)
                Log.d(TAG, "unregisterWlcDockCallback, wlcDockCallback = " + wlcDockCallback
                        + ", mWlcDockCallbacks.size = " + sRemoteCallback.mWlcDockCallbacks.size() + " by (" + mContext.getOpPackageName() + ")");
            final RemoteCallback remoteCallback = sRemoteCallback;
            if (remoteCallback.mWlcDockCallbacks.remove(wlcDockCallback) &&
                    remoteCallback.mWlcDockCallbacks.size() == 0) {
                unregisterWlcDockCallback();
            }
        }
    }

    /**
     * Registers the RemoteCallback as the IRemoteCallback object itself, not only its binder
     * token, so WLC results arrive in sendResult.
     */
    private void registerWlcDockCallback() {
        try {
            mService.registerWlcDockCallback(sRemoteCallback);
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to registerWlcDockCallback", e);
        }
    }

    /**
     * Passes the same object that registerWlcDockCallback sent.
     */
    private void unregisterWlcDockCallback() {
        try {
            mService.unregisterWlcDockCallback(sRemoteCallback);
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to unregisterWlcDockCallback", e);
        }
    }

    /**
     * A RemoteException yields false.
     */
    @SystemApi
    public boolean isFpsNavigateSupport(int action) {
        try {
            return mService.isFpsNavigateSupport(action);
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to isFpsNavigateSupport", e);
            return false;
        }
    }

    /**
     * The capability for the given type, such as FPS_NAVIGATE_CAPABILITY_MODE_AREA_SIZE. Returns
     * -1 when the call fails.
     */
    @SystemApi
    public int getFpsNavigateCapability(int type) {
        try {
            return mService.getFpsNavigateCapability(type);
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to getFpsNavigateCapability", e);
            return -1;
        }
    }

    /**
     * Returns one of the mode values from the service, or -1 when the remote call fails.
     */
    @SystemApi
    public int getFpsNavigateCurrentMode() {
        try {
            return mService.getFpsNavigateCurrentMode();
        } catch (RemoteException e) {
            Log.w(TAG, "Failed to getFpsNavigateCurrentMode", e);
            return -1;
        }
    }
}
