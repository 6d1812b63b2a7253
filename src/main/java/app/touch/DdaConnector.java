package app.touch;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.lenovo.lr.lrdda.LRDDA;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.stylus.FeatureFlags;

import app.notes.k0_2;
import kotlin.jvm.internal.Intrinsics;

import oneshot.OneShotAction;

import qg.d_2;

import tf.m_2;

/**
 * Owns the LRDDA connection and the per-stroke point caches. execute tears the connection down and
 * closes the channel.
 */
public final class DdaConnector extends OneShotAction implements PenPredictionListener {

  public final Context context;
  public boolean connected;
  public final AtomicBoolean started2;
  public final d_2 channel;
  public final PredictionParams deviceParams;
  public final LinkedHashMap pointCache;
  public final ArrayList history;
  public final LRDDA lrdda;

  public DdaConnector(Application context) {
    Intrinsics.checkNotNullParameter(context, "context");
    this.context = context;
    this.started2 = new AtomicBoolean(false);
    // Passes fixed arguments -2, 0 and 6 to k0_2.a, whose meaning is not shown here.
    this.channel = k0_2.a(-2, 0, 6);
    this.deviceParams = DeviceSupport.deviceParams;
    this.pointCache = new LinkedHashMap();
    this.history = new ArrayList();
    // The loop object is created only for its constructor's effects. No reference to it is kept.
    new TouchFrameLoop(this, null);

    LRDDA lrdda = new LRDDA();
    // connected stays false when the flag is off, because connectDDA is never called.
    if (((Boolean) FeatureFlags.lrDdaEnabled.getValue(FeatureFlags.flagProperties[4])).booleanValue()) {
      this.connected = lrdda.connectDDA(this.deviceParams.lrParams);
      String tag = "LrDDA";
      String msg = "connect: " + this.connected;
      Log.d(tag, msg != null ? msg.toString() : "null");
    } else {
      Log.e("LrDDA", "LrDDA disabled manually".toString(), null);
    }

    // Assigned in both branches, so disconnectDDA in execute also runs on an instance that never
    // connected.
    this.lrdda = lrdda;
  }

  @Override
  public void execute() {
    // connected is cleared and the caches emptied before disconnecting, so state is already reset
    // when disconnectDDA runs.
    this.connected = false;
    clearState();
    this.lrdda.disconnectDDA();
    this.channel.d(null);
  }

  /**
   * m_2.M0 is applied to originPoints; with an empty list the lookup cannot yield a first point.
   */
  public final List lookupPoints(int id, List originPoints) {
      // The cached state of the first point's pointer is looked up but not used; no points are returned.
      PointState st =
              (PointState) this.pointCache.get(((DdaPoint) m_2.M0(originPoints)).pointerId);
      return null;
  }

  /**
   * Resets started2 and empties both caches; the connection stays open.
   */
  public final void clearState() {
    this.started2.set(false);
    this.pointCache.clear();
    this.history.clear();
    if (FeatureFlags.isLrDdaDebugEnabled()) {
      String msg = "==================== stop ==================".toString();
      Log.d("LrDDA", msg != null ? msg : "null");
    }
  }
}
