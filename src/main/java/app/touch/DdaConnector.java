/*
 * Connects the touch pipeline to an external DDA library, but only when the lrDdaEnabled flag is
 * on; the outcome is kept in connected. A per-pointer cache, a history list and the started2 flag
 * hold tracking state, and clearState resets all three. lookupPoints checks the cache to either
 * pass a pointer's points through or drop them. execute tears everything down and closes the
 * channel, after which the channel accepts no new elements.
 */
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

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import oneshot.OneShotAction;



public final class DdaConnector extends OneShotAction implements PenPredictionListener {

  public final Context context;
  public boolean connected;
  public final AtomicBoolean started2;
  public final Channel channel;
  public final PredictionParams deviceParams;
  public final LinkedHashMap<Integer, PointState> pointCache;
  public final ArrayList<Integer> history;
  public final LRDDA lrdda;

  public DdaConnector(Application context) {
    Intrinsics.checkNotNullParameter(context, "context");
    this.context = context;
    this.started2 = new AtomicBoolean(false);
    // A buffered channel (capacity -2, the default buffer).
    this.channel = ChannelKt.Channel(-2, BufferOverflow.SUSPEND, null);
    this.deviceParams = DeviceSupport.deviceParams;
    this.pointCache = new LinkedHashMap();
    this.history = new ArrayList();
    new TouchFrameLoop(this);

    LRDDA lrdda = new LRDDA();
    // flagProperties[4] is the property handed to the flag's getValue. When the flag is off,
    // connectDDA is never called and connected keeps its default of false.
    if (((Boolean) FeatureFlags.lrDdaEnabled.getValue(FeatureFlags.flagProperties[4])).booleanValue()) {
      this.connected = lrdda.connectDDA(this.deviceParams.lrParams);
      String tag = "LrDDA";
      String msg = "connect: " + this.connected;
      Log.d(tag, msg != null ? msg.toString() : "null");
    } else {
      Log.e("LrDDA", "LrDDA disabled manually".toString(), null);
    }

    this.lrdda = lrdda;
  }

  @Override
  public void execute() {
    // Teardown runs in this order: the connection flag, then local tracking state, then the
    // library connection, then the channel.
    this.connected = false;
    clearState();
    this.lrdda.disconnectDDA();
    this.channel.close(null);
  }

  /**
   * first is applied to originPoints; with an empty list the lookup cannot yield a first point.
   */
  public final List<DdaPoint> lookupPoints(int id, List<DdaPoint> originPoints) {
      // The points of a pointer this connector tracks go on; an untracked pointer gives none.
      PointState st =
              this.pointCache.get(((DdaPoint) CollectionsKt.first(originPoints)).pointerId);
      // Only the first point's pointerId is looked up. An untracked pointer yields null rather
      // than an empty list, so callers must check for null.
      return st == null ? null : originPoints;
  }

  public final void clearState() {
    // Resets started2, the pointer cache and the history together. It is public and separate from
    // execute, so tracking can be reset while the connection stays open.
    this.started2.set(false);
    this.pointCache.clear();
    this.history.clear();
    if (FeatureFlags.isLrDdaDebugEnabled()) {
      String msg = "==================== stop ==================".toString();
      Log.d("LrDDA", msg != null ? msg : "null");
    }
  }
}
