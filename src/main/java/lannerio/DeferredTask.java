/*
 * Runs one of several delayed jobs on a target object, chosen by an integer kind that is fixed at
 * construction. This lets one Runnable class be posted for connection timeouts, stylus proxy
 * setup, firmware retry steps, fragment swaps, one-shot timeouts, silent sound playback and
 * surface redraws. The target is cast to the type each kind needs, so pairing a kind with the
 * wrong target throws ClassCastException.
 */
package lannerio;

import android.content.Context;
import android.graphics.RectF;
import android.media.SoundPool;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.motorola.stylus.R;
import com.motorola.stylus.ota.gui.fwUpgrade.FwUpgradeService;
import com.motorola.stylus.bellanix.activity.BellaNixActivity;
import com.motorola.stylus.views.DrawSurfaceView;
import com.motorola.stylussdk.ActiveStylusProxy;
import com.galnolia.penengine.sdk.operate.canvas.ICanvasOperator;
import com.galnolia.penengine.sdk.operate.canvas.ScreenType;
import com.galnolia.penengine.sdk.operate.touch.LogUtil;

import app.settings.DelayedAction;
import app.settings.VolumeController;

import app.dialogs.Logger2;

import firmware.FirmwareUploadEngine;

import stylus.StylusStatusChecker;

import kotlin.jvm.internal.Intrinsics;

import app.stylus.GalnoliaDoodleLayer;

import app.doodle3.DoodleLayerProvider;

import app.fragments.ListUtils;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // kind selects which delayed action runs on target
    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object obj = target;
        switch (kind) {
            case 0:
                ((StylusConnectionManager) obj).getClass();
                // Reached when the manager's 35-second timeout is not removed in time; the
                // listener is then told the node disconnected.
                Logger2.info("h", "onConnectOrDisconnectTimeout");
                ((StylusConnectionManager) obj).nodeListener.onNodeDisconnected();
                return;
            case 1:
                StylusStatusChecker checker = (StylusStatusChecker) obj;
                ActiveStylusProxy.ProxyCallback proxyCallback = checker.proxyCallback;
                // Requests the active stylus proxy with the checker's context and proxy callback.
                ActiveStylusProxy.getActiveStylusProxy(checker.context, proxyCallback);
                return;
            case 2:
                FirmwareUploadEngine firmwareUploadEngine = (FirmwareUploadEngine) obj;
                short retries = firmwareUploadEngine.retryCount;
                // Each run below 400 adds one retry: a count of 399 becomes 400 and is logged, and
                // the next run, starting at 400, takes the failure branch.
                if (retries < 400) {
                    firmwareUploadEngine.retryCount = (short) (retries + 1);
                    Logger2.debug("h", "retriesForMissedNotification: " + ((int) firmwareUploadEngine.retryCount));
                } else {
                    ((FwUpgradeService) firmwareUploadEngine.callback).reportStatus(1);
                    firmwareUploadEngine.success = false;
                    firmwareUploadEngine.state = 11;
                }
                // Runs after both branches, so the engine steps its state after every retry or
                // failure.
                firmwareUploadEngine.advanceState();
                return;
            case 3:
                BellaNixActivity activity = (BellaNixActivity) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The new fragment is built from the activity's launchFromBubble flag.
                activity.replaceFragment(ListUtils.newFragment(activity.launchFromBubble));
                return;
            case 4:
                DelayedAction action = (DelayedAction) obj;
                // Fires at most once, because fired is set before the callback; a zero or negative
                // delay skips the callback entirely.
                if (action.delayMillis > 0 && !action.fired) {
                    action.fired = true;
                    action.callback.onTimeout(true);
                    return;
                }
                return;
            case 5:
                VolumeController volumeController = (VolumeController) obj;
                Intrinsics.checkNotNullParameter(volumeController, "this$0");
                int streamId = volumeController.streamId;
                SoundPool soundPool = volumeController.soundPool;
                // A stream id of 0 means nothing is playing; any earlier stream is stopped first,
                // so only one loop runs at a time.
                if (streamId != 0) {
                    soundPool.stop(streamId);
                    volumeController.streamId = 0;
                }
                int soundId = volumeController.soundId;
                // Plays the sound at zero left and right volume and priority 0, looping without
                // end (-1) at double rate; the returned stream id is kept in both fields.
                int play = volumeController.soundPool.play(soundId, 0.0f, 0.0f, 0, -1, 2.0f);
                volumeController.lastStreamId = play;
                volumeController.streamId = play;
                // If the controller is inactive, the new stream is stopped at once; streamId still
                // holds its id while lastStreamId returns to 0.
                if (!volumeController.active) {
                    soundPool.stop(play);
                    volumeController.lastStreamId = 0;
                    return;
                }
                return;
            default:
                DrawSurfaceView drawSurfaceView = (DrawSurfaceView) obj;
                Intrinsics.checkNotNullParameter(drawSurfaceView, "this$0");
                // An unset doodle provider throws an uninitialized-property exception instead of a
                // plain NullPointerException.
                DoodleLayerProvider doodleLayerProvider = drawSurfaceView.doodleProvider;
                if (doodleLayerProvider == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewInteract");
                    throw null;
                }
                GalnoliaDoodleLayer doodleLayer = doodleLayerProvider.getDoodleLayer();
                SurfaceHolder surfaceHolder = drawSurfaceView.surfaceHolder;
                Intrinsics.checkNotNull(surfaceHolder);
                Surface surface = surfaceHolder.getSurface();
                int screenType = ScreenType.CANVAS1.value;
                doodleLayer.getClass();
                LogUtil.d("GalnoliaDoodleLayer", " rendToScreen ");
                ICanvasOperator iCanvasOperator = doodleLayer.canvasOperator;
                if (iCanvasOperator != null) {
                    // Renders the layer to the view's surface with an all-zero rect and the first
                    // canvas screen type.
                    iCanvasOperator.rendToScreen(surface, new RectF(0.0f, 0.0f, 0.0f, 0.0f), screenType);
                } else {
                    LogUtil.d("GalnoliaDoodleLayer", "rendToScreen(): Error: canvasOperator not initialized");
                }
                // When the referenced context is no longer available, the background color is left
                // unchanged.
                Context context = (Context) drawSurfaceView.contextRef.get();
                if (context != null) {
                    DoodleLayerProvider doodleLayerProvider2 = drawSurfaceView.doodleProvider;
                    if (doodleLayerProvider2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewInteract");
                        throw null;
                    }
                    GalnoliaDoodleLayer doodleLayer2 = doodleLayerProvider2.getDoodleLayer();
                    // The transparent background is applied after rendering, and only when the
                    // layer's canvas operator exists.
                    int color = context.getColor(R.color.transparent);
                    ICanvasOperator iCanvasOperator2 = doodleLayer2.canvasOperator;
                    if (iCanvasOperator2 != null) {
                        iCanvasOperator2.setBgColor(color);
                        return;
                    } else {
                        LogUtil.d("GalnoliaDoodleLayer", "setBgColor(): Error: canvasOperator not initialized");
                        return;
                    }
                }
                return;
        }
    }
}
