package com.lenovo.lr.lrpenpredictionsdk;

import android.graphics.PointF;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a rolling window of the newest pen samples for the predictor. Prediction stays off until
 * initialPrediction accepts its arguments, and until then addPoint rejects every point.
 */
public class LRPenPrediction {
    private PredictionPointCalculator calc;
    private boolean couldPrediction;
    private List<PointF> pointBuffer;
    private List<TouchPoint> fwPointBuffer;
    private List<Long> timeBuffer;
    /**
     * This matches the calculator's SOURCE_POINT_MAX_COUNT. At this size the calculator switches
     * from the three-point estimate to the long-window path and the tail filter.
     */
    private static final int MAX_BUFFER_SIZE = 24;

    public LRPenPrediction() {
        DebugMsg("Call LRPenPrediction constructor");

        calc = new PredictionPointCalculator();
        couldPrediction = false;
        fwPointBuffer = new ArrayList<TouchPoint>();
        pointBuffer = new ArrayList<PointF>();    // rough implement
        timeBuffer = new ArrayList<Long>();

        // default setting for tail filtering
        float[] params = {0, 0.3f, 0.35f, 0.4f};
        // These must be five ascending cosine bounds, paired with the four params above. A cosine
        // from -1 up to -0.9995 gets param 0, which means plain linear prediction. A cosine of
        // -0.77 or more marks the stroke as irregular.
        float[] threshold = {-1, -0.9995f, -0.92f, -0.87f, -0.77f};
        setTailingFilter(true, params, threshold);
    }

    /**
     * Debug method
     * @param msg debug message
     */
    private void DebugMsg(String msg) {
    }

    /**
     * Error msg
     * @param msg error msg
     */
    private void ErrorMsg(String msg) {
        Log.e("LRPenPrediction", msg);
    }

    /**
     * Definition of prediction samples
     * @param predSamples prediction samples
     */
    private boolean validPredSamples(int predSamples) {
        // Accepts only 1 through 6. The calculator's long-window path reaches back j +
        // 3*predSamples points, which at 6 is 21 points back from the newest in a 24-point buffer.
        switch(predSamples){
            case 1:	// continue
            case 2:	// continue
            case 3:	// continue
            case 4: // continue
            case 5: // continue
            case 6:
                return true;
        }
        return false;
    }

    /**
     * Definition of straight line check point
     * @param slJudgeTap straight line check point
     * @return result of validation
     */
    private boolean validStraightLineJudgeTap(int slJudgeTap) {
        // Accepts only 2 through 4. The angle check reads 2*slJudgeTap + i points back, which
        // stays inside the 24-point window for any allowed sample count.
        switch(slJudgeTap){
            case 2: // continue
            case 3: // continue
            case 4:
                return true;
        }
        return false;
    }

    /**
     * Definition of straight line boost
     * @param slBoost Definition of straight line boost
     * @return result of validation
     */
    private boolean validStraightLineBoost(int slBoost) {
        // Accepts only 0 through 2. The calculator's coefficient table covers exactly these three
        // values plus a default branch.
        switch(slBoost){
            case 0: // continue
            case 1: // continue
            case 2:
                return true;
        }
        return false;
    }

    /**
     * Add a point into buffer
     * @param tp Touch Point
     */
    public boolean addPoint(TouchPoint tp){
        // addPoint, clearPoints and getEstimatedPointList hold this monitor. getPointBuffer returns
        // the buffer without it.
        synchronized (this){
            // A null point, or a point added before a successful initialPrediction, is dropped and
            // returns false.
            if (tp == null || !couldPrediction) {
                if(tp == null)
                    DebugMsg("addPoint failed : argument tp = " + "null");
                else
                    DebugMsg("addPoint failed : bad condition, could not prediction");

                return false;
            }
            // for debug
            StringBuilder msgBuilder = new StringBuilder();
            msgBuilder.append("Call addPoint(");
            msgBuilder.append("X = " + tp.getX());
            msgBuilder.append(", Y = " + tp.getY());
            msgBuilder.append(", time = " + tp.getTime());
            msgBuilder.append(", pressure = " + tp.getPressure());
            msgBuilder.append(", tilt = " + tp.getTilt());
            msgBuilder.append(", orientation = " + tp.getOrientation() + ")");
            DebugMsg(msgBuilder.toString());

            fwPointBuffer.add(tp);
            pointBuffer.add(new PointF(tp.getX(), tp.getY()));
            timeBuffer.add(tp.getTime());
            // The three lists grow and shrink together, so index k refers to the same sample in
            // each. Once 25 points are present, the oldest is dropped to keep 24.
            if (fwPointBuffer.size() > MAX_BUFFER_SIZE) {
                fwPointBuffer.remove(0);
                pointBuffer.remove(0);
                timeBuffer.remove(0);
            }
            return true;
        }
    }

    /**
     * Clear all points in point buffer
     */
    public synchronized void clearPoints(){
        DebugMsg("Call clearPoints()");

        // Fresh lists are assigned rather than cleared, so a list handed out earlier by
        // getPointBuffer keeps its old contents.
        fwPointBuffer = new ArrayList<TouchPoint>();
        pointBuffer = new ArrayList<PointF>();
        timeBuffer = new ArrayList<Long>();
    }

    /**
     * Get estimated point
     * @return an estimated point with precdiction results
     */
    public TouchPoint getEstimatedPoint() {
        DebugMsg("Call getEstimatedPoint");

        if (!couldPrediction) {
            DebugMsg("getEstimatedPoint failed : bad condition, could not prediction");

            return null;
        }
        // The last entry is the prediction matched with the newest buffered sample. It is null
        // when the buffer is empty.
        List<TouchPoint> list = getEstimatedPointList();
        TouchPoint estimatedPoint;
        if(list.size() != 0){
            estimatedPoint = list.get(list.size() - 1);

            // for debug
            StringBuilder msgBuilder = new StringBuilder();
            msgBuilder.append("return TouchPoint(");
            msgBuilder.append("x = " + estimatedPoint.getX());
            msgBuilder.append(", y = " + estimatedPoint.getY());
            msgBuilder.append(", time = " + estimatedPoint.getTime());
            msgBuilder.append(", pressure = " + estimatedPoint.getPressure());
            msgBuilder.append(", tilt = " + estimatedPoint.getTilt());
            msgBuilder.append(", orientation = " + estimatedPoint.getOrientation() + ")");
            DebugMsg(msgBuilder.toString());
        }
        else{
            estimatedPoint = null;
            DebugMsg("return null");
        }

        return estimatedPoint;
    }

    /**
     * Return estimated point list
     * @return estimated point list
     */
    private synchronized List<TouchPoint> getEstimatedPointList() {
        DebugMsg("Call getEstimatedPointList()");
        List<TouchPoint> estimatedPointList = new ArrayList<TouchPoint>();
        if (this.fwPointBuffer.size() == 0) {
            DebugMsg("getEstimatedPointList failed : no point exist in buffer");
            return estimatedPointList;
        }

        if (!couldPrediction) {
            DebugMsg("getEstimatedPointList failed : bad condition, could not prediction");
            return estimatedPointList;
        }


        // The calculator receives the live pointBuffer list and keeps a reference to it.
        PointF[] pointArray = calc.CalcPredictionPoints(pointBuffer);
        int estimatedPointListSize = pointArray.length;
        int i;
        DebugMsg("estimatedPointListSize = " + estimatedPointListSize);

        // Prediction i takes its time, pressure, tilt and orientation from the sample i positions
        // before the newest. For example, with 4 predictions, i=3 copies them from the
        // fourth-newest sample. The list is built oldest first, so the last entry corresponds to
        // the newest sample.
        for (i = estimatedPointListSize - 1; i >= 0; i--) {
            long timeIndex = fwPointBuffer.get(fwPointBuffer.size() - i - 1).getTime();
            float pressIndex = fwPointBuffer.get(fwPointBuffer.size() - i - 1).getPressure();
            float tiltIndex = fwPointBuffer.get(fwPointBuffer.size() - i - 1).getTilt();
            float ortiIndex = fwPointBuffer.get(fwPointBuffer.size() - i - 1).getOrientation();

            estimatedPointList.add(
                    new TouchPoint(
                            pointArray[i].x,
                            pointArray[i].y,
                            timeIndex,
                            pressIndex,
                            tiltIndex,
                            ortiIndex));

            // for debug
            StringBuilder msgBuilder = new StringBuilder();
            msgBuilder.append("tp" + i + "(");
            msgBuilder.append("x = " + pointArray[i].x);
            msgBuilder.append(", y = " + pointArray[i].y);
            msgBuilder.append(", time = " + timeIndex);
            msgBuilder.append(", pressure = " + pressIndex);
            msgBuilder.append(", tilt = " + tiltIndex);
            msgBuilder.append(", orientation = " + ortiIndex + ")");
            DebugMsg(msgBuilder.toString());
        }

        return estimatedPointList;
    }

    /**
     * Internal method for return point buffer
     * @return point buffer
     */
    public List<TouchPoint> getPointBuffer() {
        DebugMsg("Call setTailingFilter()");

        // The live internal list is returned, so a caller's changes alter the buffer.
        return fwPointBuffer;
    }

    /**
     * Initial prediction engine
     * @param predSamples prediction samples
     * @param slBoost straight line boost
     * @param slJudgeTap straight line check point
     * @return result of initialization
     */
    public boolean initialPrediction(int predSamples, int slBoost, int slJudgeTap) {
        DebugMsg("Call initialPrediction(predSamples = " + predSamples +
                ", slBoost = " + slBoost + ")");

        // If any argument is invalid, prediction is disabled until a later call succeeds, even if
        // it was enabled before.
        if (!validPredSamples(predSamples) ||
            !validStraightLineBoost(slBoost) ||
            !validStraightLineJudgeTap(slJudgeTap)) {
            DebugMsg("initialPrediction failed : invalid arguments");
            this.couldPrediction = false;

            return false;
        }

        calc.setPredictionSampleNum(predSamples);
        calc.setLinearPredictionBoost(slBoost);
        calc.setLinearPredictionJudgeTap(slJudgeTap);

        this.couldPrediction = true;
        return true;
    }

    /**
     * Interface for tail filter
     * @param tailingFilter tail filter on/off
     * @param params parameters of tail filter
     * @param thresholds thresholds for tail filter calculation
     */
    public void setTailingFilter(boolean tailingFilter, float[] params, float[] thresholds) {
        DebugMsg("Call setTailingFilter(" +
                    "tailingFilter = " + tailingFilter +
                    ", values = " + params +
                    ", thresholds = " + thresholds + ")");

        // The arrays are handed on as they are. The calculator indexes params 0 to 3 and
        // thresholds 0 to 4.
        calc.setTailingFilter(tailingFilter, params, thresholds);
    }
}
