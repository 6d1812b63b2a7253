/*
 * Feeds moving touch points into an external pen-prediction engine when the lrPredictionEnabled
 * flag is on. When the flag is off, every method returns at once and the engine is never
 * initialized. The constructor reads the sample, boost and judge-tap settings from flags and
 * passes them to initialPrediction. onTouchPoint drops points at the same position as the last one
 * kept in lastPoint. reset, which execute also calls, clears the engine's stored points.
 */
package app.touch;

import android.util.Log;

import com.lenovo.lr.lrpenpredictionsdk.LRPenPrediction;
import com.lenovo.lr.lrpenpredictionsdk.TouchPoint;

import app.settings.NoteRecorder;

import app.settings.LogTags;

import kotlin.reflect.KProperty;

import app.stylus.FeatureFlags;

import app.stream.DoodlePoint;

import oneshot.OneShotAction;


public final class PenPredictor extends OneShotAction {

  public final boolean enabled;
  public final DoodlePoint lastPoint;
  public final LRPenPrediction prediction;

  {
    // Runs before the constructor body, so lastPoint starts with whatever coordinates
    // DoodlePoint.obtain gives. A first touch at exactly those coordinates is not fed.
    this.lastPoint = DoodlePoint.obtain();
  }

  public PenPredictor() {
    NoteRecorder enabledFlag = FeatureFlags.lrPredictionEnabled;
    KProperty[] allProps = FeatureFlags.flagProperties;
    // enabled is read only once, here, so later changes to the flag have no effect on this
    // instance.
    boolean enabled = ((Boolean) enabledFlag.getValue(allProps[0])).booleanValue();
    if (!enabled) {
      Log.e(LogTags.tag(), "LrPrediction disabled manually".toString(), null);
    }

    this.enabled = enabled;
    LRPenPrediction prediction = new LRPenPrediction();
    if (enabled) {
      int sample = ((Number) FeatureFlags.lrPredictionSample.getValue(allProps[1])).intValue();
      int boost = ((Number) FeatureFlags.lrPredictionBoost.getValue(allProps[2])).intValue();
      int judgeTapSum = ((Number) FeatureFlags.lrPredictionJudgeTap.getValue(allProps[3])).intValue();
      StringBuilder builder = new StringBuilder("lrPrediction initialPrediction sample: ").append(sample)
          .append(", boost: ").append(boost).append(", judgeTap: ");
      builder.append(judgeTapSum);
      String tag = LogTags.tag();
      String msg = builder.toString();
      Log.d(tag, msg != null ? msg.toString() : "null");
      prediction.initialPrediction(sample, boost, judgeTapSum);
    }

    this.prediction = prediction;
  }

  @Override
  public void execute() {
    reset();
  }

  public final void reset() {
    if (!this.enabled) {
      return;
    }
    this.prediction.clearPoints();
  }

  public final void onTouchPoint(DoodlePoint touchPoint) {
    if (!this.enabled) {
      return;
    }
    float x = touchPoint.x;
    DoodlePoint lastPoint = this.lastPoint;
    // Only points that moved are fed to the predictor.
    if (x != lastPoint.x || touchPoint.y != lastPoint.y) {
      // lastPoint is final, so it is overwritten in place rather than replaced.
      lastPoint.setAll(touchPoint.x, touchPoint.y, touchPoint.tilt, touchPoint.pressure,
          touchPoint.time, touchPoint.flags, touchPoint.velocityX, touchPoint.velocityY,
          touchPoint.acceleration, touchPoint.size);
      TouchPoint point = new TouchPoint(touchPoint.x, touchPoint.y, touchPoint.time,
          touchPoint.pressure, touchPoint.size, touchPoint.acceleration);
      this.prediction.addPoint(point);
    }
  }
}
