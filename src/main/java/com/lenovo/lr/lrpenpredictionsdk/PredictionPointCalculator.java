/*
 * Predicts where a pen stroke is heading by extrapolating each coordinate with a fixed four-tap
 * weighted sum over buffered points spaced predSamples apart. CalcPredictionPoints adopts the
 * caller's list as PointBuffer. Until that list holds 24 points it returns only the newest point;
 * after that it fills PredictionPoints with one prediction per anchor point. When the tailing
 * filter is on and exactly 24 points are present, each anchor's turning angle then decides whether
 * its prediction is kept, recomputed, pulled back or the whole result is dropped. predSamples,
 * predBoost and slJudgeTap are read unchecked, so they must be set to the ranges LRPenPrediction
 * validates before the buffer fills.
 */
package com.lenovo.lr.lrpenpredictionsdk;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class PredictionPointCalculator {
    /**
     * Four taps spaced up to 6 apart reach back 4 * 6 = 24 points, so the oldest tap index n - 4 *
     * predSamples never falls below 0 at this size.
     */
    private final int SOURCE_POINT_MAX_COUNT = 24;
    private final boolean isDebugMode = false;
    private final String TAG = "PredictionPointCalc";

    public static final int PRED_SAMPLES_1 = 1;
    public static final int PRED_SAMPLES_2 = 2;
    public static final int PRED_SAMPLES_3 = 3;
    public static final int PRED_SAMPLES_4 = 4;
    public static final int PRED_SAMPLES_5 = 5;
    public static final int PRED_SAMPLES_6 = 6;
    private int predSamples;

    public static final int PRED_LINEAR_BOOST_SAMPLES_0 = 0; // slow boost
    public static final int PRED_LINEAR_BOOST_SAMPLES_1 = 1;
    public static final int PRED_LINEAR_BOOST_SAMPLES_2 = 2; // fast boost
    private int predBoost;

    public static final int PRED_LINEAR_JUDGE_TAP_2 = 2;
    public static final int PRED_LINEAR_JUDGE_TAP_3 = 3;
    public static final int PRED_LINEAR_JUDGE_TAP_4 = 4;
    private int slJudgeTap;

    private int PredictionPointCount;

    /**
     * Holds the latest result; every update replaces the whole array rather than editing it,
     * except the tailing filter, which rewrites slots in place.
     */
    private PointF[] PredictionPoints = null;

    private boolean isTailingFilter;
    private List<PointF> PointBuffer;
    /**
     * Index 0 is the value that selects plain linear prediction for near-straight strokes; the
     * others are shrink factors. Four params and five thresholds are read, and setTailingFilter
     * can replace both arrays.
     */
    private float[] params = {0, 0.2f,  0.3f,  0.35f};
    private float[] threshold = {-1, -0.980f, -0.950f, -0.900f, -0.800f};
    /**
     * Only the buffer and result getters and setters take this lock; CalcPredictionPoints and the
     * update methods run without it.
     */
    private Object lock = new Object();

    public PredictionPointCalculator() {
        Initialize();
    }

    /**
     * Calculate coefficients for linear prediction
     * @return coefficients for linear prediction
     */
    private float[] GetLinearPredictCoeff(int slBoost) {
        // Each coefficient set sums to 1, so a pen that has not moved predicts its own position.
        // For taps 30, 20, 10, 0 the sets give 40, 42.5, 45 and 50, so a higher boost extrapolates
        // farther.
        float[] coef = new float[4];

        // linear prediction coef
        switch (slBoost) {
            case PRED_LINEAR_BOOST_SAMPLES_0:
                LogDebug(TAG, "coef(PRED_LINEAR_BOOST_SAMPLES_0) adapted.");

                coef[0] =  (float) (8 / 3.0);
                coef[1] =  (float) (-5 / 2.0);
                coef[2] =  (float) 1;
                coef[3] =  (float) (-1 / 6.0);
                break;
            case PRED_LINEAR_BOOST_SAMPLES_1:
                LogDebug(TAG, "coef(PRED_LINEAR_BOOST_SAMPLES_1) adapted.");

                coef[0] =  (float) 3.1527778;
                coef[1] =  (float) -3.29166667;
                coef[2] =  (float) +1.375;
                coef[3] =  (float) -0.2361111;
                break;
            case PRED_LINEAR_BOOST_SAMPLES_2:
                LogDebug(TAG, "coef(PRED_LINEAR_BOOST_SAMPLES_2) adapted.");

                coef[0] =  (float) 3.6388888;
                coef[1] =  (float) -4.0833335;
                coef[2] =  (float) +1.75;
                coef[3] =  (float) -0.30555555;
                break;
            default:
                LogDebug(TAG, "coef(else) adapted.");

                coef[0] =  (float) 4.611111;
                coef[1] =  (float) (-51 / 9.0);
                coef[2] =  (float) (+54 / 21.6);
                coef[3] =  (float) (-4 / 9.0);
                break;
        }

        return coef;
    }

    /**
     * Calculate some data about point to point
     * @param basePoint start point
     * @param targetPoint end point
     * @return results of calculation
     */
    private float[] GetPredict1PointCurveFilter_PointToPointData(PointF basePoint, PointF targetPoint) {
        // Result layout is {distance, dx, dy}; only the distance is used by the angle check.
        float[] vDis = new float[3];
        vDis[1] = targetPoint.x - basePoint.x;
        vDis[2] = targetPoint.y - basePoint.y;
        vDis[0] = (float) Math.sqrt(Math.pow(vDis[1], 2) + Math.pow(vDis[2], 2));
        return vDis;
    }

    private void Initialize() {
        PointBuffer = new ArrayList<PointF>();

        // Starts as four empty slots; the first CalcPredictionPoints call replaces this array.
        PredictionPointCount = PRED_SAMPLES_4;
        PredictionPoints = new PointF[PredictionPointCount];
    }

    /**
     * Slow boost method
     */
    private void UpdatePredict1PointLinear() {

        // init data
        PointF predPoint = new PointF(0, 0);
        ArrayList<PointF> predPointList = new ArrayList<PointF>();
        // Always uses the boost-0 coefficients; predBoost only takes effect when the tailing
        // filter recomputes a slot.
        float[] c_affin = GetLinearPredictCoeff(PRED_LINEAR_BOOST_SAMPLES_0); // linear prediction

        // calculate for each point
        int targetIndex = predSamples;
        LogDebug(TAG, "UpdatePredict1PointLinear: targetIndex = " + targetIndex);
        // Taps for anchor j are n-1-j minus 0, 1, 2 and 3 times predSamples. With predSamples 2
        // and n 24, j = 0 reads 23, 21, 19, 17 and j = 1 reads 22, 20, 18, 16.
        for (int j = 0; j < targetIndex; j++) {
            // get data
            float[] x = {PointBuffer.get(PointBuffer.size() - j - 1).x, PointBuffer.get(PointBuffer.size() - j - 2 - targetIndex + 1).x,
                    PointBuffer.get(PointBuffer.size() - j - 3 - targetIndex * 2 + 2).x,
                    PointBuffer.get(PointBuffer.size() - j - 4 - targetIndex * 3 + 3).x};

            float[] y = {PointBuffer.get(PointBuffer.size() - j - 1).y, PointBuffer.get(PointBuffer.size() - j - 2 - targetIndex + 1).y,
                    PointBuffer.get(PointBuffer.size() - j - 3 - targetIndex * 2 + 2).y,
                    PointBuffer.get(PointBuffer.size() - j - 4 - targetIndex * 3 + 3).y};

            // calculate
            predPoint.x = (float) (c_affin[0] * x[0] + c_affin[1] * x[1] + c_affin[2] * x[2] +
                    c_affin[3] * x[3]);
            predPoint.y = (float) (c_affin[0] * y[0] + c_affin[1] * y[1] + c_affin[2] * y[2] +
                    c_affin[3] * y[3]);

            // set point
            predPointList.add(new PointF(predPoint.x, predPoint.y));
        }

        // set value
        this.PredictionPoints = predPointList.toArray(new PointF[predPointList.size() - 1]);
    }

    /**
     * fast boost method
     */
    private void UpdatePredictInstant() {

        // put params
        PointF predPoint = new PointF(0, 0);
        // Weights sum to 1; for points 20, 10, 0 they give 85 - 45 + 0 = 40, two spacings ahead.
        float[] instant_affin = {(float) 17.0 / 4, (float) (-18 / 4.0), (float) (5 / 4.0)};

        // put data
        PointF[] instPoints = new PointF[3];
        instPoints[0] = PointBuffer.get(PointBuffer.size() - 1); // lastest point
        instPoints[1] = PointBuffer.get(PointBuffer.size() - 2); // 2nd point
        instPoints[2] = PointBuffer.get(PointBuffer.size() - 3); // 3rd point

        // calculate
        for (int i = 0; i < 3; i++) {
            predPoint.x += (float) (instant_affin[i] * instPoints[i].x);
            predPoint.y += (float) (instant_affin[i] * instPoints[i].y);
        }

        // set value
        this.PredictionPoints = new PointF[1];
        this.PredictionPoints[0] = predPoint;
    }

    /**
     * update prediction list
     */
    private void UpdatePredictionPointList() {
        // The newest point is the default result, overwritten by whichever branch runs next.
        PointF[] tmp = {PointBuffer.get(PointBuffer.size() - 1)};
        this.PredictionPoints = tmp;
        // CalcPredictionPoints reaches here only with 24 or more points, so the linear branch is
        // the one it takes.
        if (PointBuffer.size() < SOURCE_POINT_MAX_COUNT) { // check point count
            // fast boost method
            UpdatePredictInstant();
        } else {
            // slow boost
            UpdatePredict1PointLinear();
        }

        if (isTailingFilter) { // apply tailing filter
            // The filter runs only at exactly 24 points; its tap indices reach back as far as the
            // linear update's.
            if (PointBuffer.size() == SOURCE_POINT_MAX_COUNT) {
                tailingFiltering(predSamples);
            }
        }
    }

    /**
     * Calculate params for shortening tails
     * @param points point list
     * @return params
     */
    private float[] calcTailingFilteringParam(PointF[] points) {
        // The law of cosines gives the angle at P1. For a straight stroke with P1 between the
        // others, d3 = d1 + d2 and the cosine is -1; sharper turns push it toward 1.
        float[] vDis = GetPredict1PointCurveFilter_PointToPointData(points[0], points[1]);
        float d1 = vDis[0];
        vDis = GetPredict1PointCurveFilter_PointToPointData(points[1], points[2]);
        float d2 = vDis[0];
        vDis = GetPredict1PointCurveFilter_PointToPointData(points[2], points[0]);
        float d3 = vDis[0];

        // cos(theta) = (d1^2 + d2^2 - d3^2) / (d1 * d2 * 2)
        float cosAns = (float) (Math.pow(d1, 2) + Math.pow(d2, 2) - Math.pow(d3, 2)) / (d1 * 2 * d2);
        // If two judged points coincide, the cosine is NaN, no range matches and param stays 0,
        // which equals the default params[0] and so selects linear prediction.
        float param = 0.0f;
        // Ranges are half-open and only cover the axis without gaps when the thresholds ascend.
        if (threshold[0] <= cosAns && cosAns < threshold[1]) {
            param = params[0];
        } else if (threshold[1] <= cosAns && cosAns < threshold[2]) {
            param = params[1];
        } else if (threshold[2] <= cosAns && cosAns < threshold[3]) {
            param = params[2];
        } else if (threshold[3] <= cosAns && cosAns < threshold[4]) {
            param = params[3];
        } else if (threshold[4] <= cosAns) {
            // irregular case(data miss or 180 degrees)
            param = -1;
        }

        // Returns {cosine, param}; only param is read by tailingFiltering.
        float[] tmp = {cosAns, param};
        return tmp;
    }

    /**
     * Method for shortening tails
     * @param targetCount target count
     */
    private void tailingFiltering(int targetCount) {
        PointF[] tempPoints = new PointF[4]; // temp polygon for curve linear prediction
        PointF[] tempPoints2 = new PointF[3]; // temp polygon for angle calculation
        float param;

        int tmpPointCount = PointBuffer.size();
        // Rewrites slot i for each of the targetCount anchors, which relies on PredictionPoints
        // having that many entries, as the linear update provides.
        for (int i = 0; i < targetCount; i++) {
            // tmp data
            tempPoints[0] = PointBuffer.get(tmpPointCount - 1 - i);
            tempPoints[1] = PointBuffer.get(tmpPointCount - 2 - i - targetCount + 1);
            tempPoints[2] = PointBuffer.get(tmpPointCount - 3 - i - targetCount * 2 + 2);
            tempPoints[3] = PointBuffer.get(tmpPointCount - 4 - i - targetCount * 3 + 3);

            // apply param
            float[] all_success;
            // Judge points are spaced slJudgeTap apart; with tap 4 and i = 5 the oldest is n - 14.
            tempPoints2[0] = PointBuffer.get(tmpPointCount - 1 - i); // P0
            tempPoints2[1] = PointBuffer.get(tmpPointCount - 2 - i - slJudgeTap + 1); // P1
            tempPoints2[2] = PointBuffer.get(tmpPointCount - 3 - i - slJudgeTap * 2 + 2); // P2

            all_success = calcTailingFilteringParam(tempPoints2);
            param = all_success[1];

            // One irregular anchor empties the whole result, so LRPenPrediction builds an empty
            // list and getEstimatedPoint returns null.
            if (param == -1) {
                LogDebug("TairingFilter1", "irregular case");

                PredictionPoints = new PointF[0];
                return;
            } else if (param == params[0]) {
                // do linear prediction
                PointF predPoint = new PointF(0, 0);
                // Unlike the unfiltered update, this recomputation uses the configured boost.
                float[] c_affin = GetLinearPredictCoeff(predBoost); // linear prediction

                // calculate
                predPoint.x = (float) (c_affin[0] * tempPoints[0].x
                        + c_affin[1] * tempPoints[1].x
                        + c_affin[2] * tempPoints[2].x
                        + c_affin[3] * tempPoints[3].x);
                predPoint.y = (float) (c_affin[0] * tempPoints[0].y
                        + c_affin[1] * tempPoints[1].y
                        + c_affin[2] * tempPoints[2].y
                        + c_affin[3] * tempPoints[3].y);

                // update predict point
                PredictionPoints[i] = predPoint;
            } else {
                // do curve linear prediction
                PointF predPoint = new PointF(0, 0);
                // Takes a weighted mean of the existing prediction (weight 1) and the four taps
                // (weights param to param^4). With param 0.3, prediction 40 and taps 30, 20, 10,
                // 0, the result is (40 + 9 + 1.8 + 0.27) / 1.4251 ≈ 35.8, pulled back toward the
                // stroke.
                float predPointX = (float) (PredictionPoints[i].x + param * tempPoints[0].x 
                                + Math.pow(param, 2) * tempPoints[1].x
                                + Math.pow(param, 3) * tempPoints[2].x 
                                + Math.pow(param, 4) * tempPoints[3].x);
                float predPointY = (float) (PredictionPoints[i].y + param * tempPoints[0].y
                        + Math.pow(param, 2) * tempPoints[1].y
                        + Math.pow(param, 3) * tempPoints[2].y
                        + Math.pow(param, 4) * tempPoints[3].y);

                float predPointDenom = (float) (param + 1 + Math.pow(param, 2)
                                + Math.pow(param, 3) + Math.pow(param, 4));

                // calculate
                predPoint.x = predPointX / predPointDenom;
                predPoint.y = predPointY / predPointDenom;
                PredictionPoints[i] = predPoint;
            }
        }
    }

    /**
     * Debug method
     * @param tag Logger tag
     * @param messsage debug message
     */
    private void LogDebug(String tag, String messsage) {
    }

    /**
     * Calculate prediction points
     * @param pList collection of point data
     * @return prediction points
     */
    public PointF[] CalcPredictionPoints(List<PointF> pList) {
        // get point buffer
        this.PointBuffer = pList;

        // get prediction points
        if (!HasPrediction()) {
            LogDebug("POINTBUFFSIZE", "size: " + pList.size());
            // Below 24 points the newest point is returned as is; an empty list would make this
            // get fail, so callers pass at least one point.
            PointF[] tempPoints = {pList.get(pList.size() - 1)};
            PredictionPoints = tempPoints;
        } else {
            UpdatePredictionPointList();
        }

        return PredictionPoints;
    }

    /**
     * Is buffer full?
     * @return buffer checking result
     */
    public boolean HasPrediction() {
        return (PointBuffer.size() >= SOURCE_POINT_MAX_COUNT /* 24 */);
    }

    /* item getter */
    public List<PointF> getPointBuffer() {
        synchronized (lock) {
            return this.PointBuffer;
        }
    }

    /* item getter */
    public PointF[] getPredictionPoints() {
        synchronized (lock) {
            return this.PredictionPoints;
        }
    }

    /* item setter */
    public void setLinearPredictionBoost(int slBoost) {
        // No range check here; LRPenPrediction.initialPrediction validates the value first.
        this.predBoost = slBoost;
    }

    /* item setter */
    public void setLinearPredictionJudgeTap(int judgeTap) {
        this.slJudgeTap = judgeTap;
    }

    /* item setter */
    public void setPointBuffer(List<PointF> buffer) {
        synchronized (lock) {
            this.PointBuffer = buffer;
        }
    }

    /* item setter */
    public void setPredictionSampleNum(int predSamples) {
        // Zero, the field's default, makes the linear update produce no points, so this must be
        // set before the buffer fills.
        this.predSamples = predSamples;
    }

    /* item setter */
    public void setTailingFilter(boolean tailingFilter, float[] params, float[] thresholds) {
        // The arrays are kept by reference, so later edits by the caller change the filter's
        // behaviour.
        this.isTailingFilter = tailingFilter;
        this.params = params;
        this.threshold = thresholds;
    }
}
