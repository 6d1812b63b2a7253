/*
 * Tests LRPenPrediction. It refuses points until initialPrediction accepts its arguments. Once set
 * up, it predicts a point ahead of a straight, steady stroke, and that point keeps the last
 * sample's time and pressure.
 */
package com.lenovo.lr.lrpenpredictionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LRPenPredictionTest {

    /** A pen moving right and down at a steady pace, one sample every 8 ms. */
    private static TouchPoint sample(int i) {
        // x grows by 10 and y by 5 per step, 8 ms apart, so every sample lies on y = 50 + (x −
        // 100) / 2. Sample 29 is at x = 390.
        return new TouchPoint(100 + 10 * i, 50 + 5 * i, 1000 + 8 * i, 0.5f, 0.1f, 0.2f);
    }

    @Test
    public void predictsAheadOfAStraightStroke() {
        LRPenPrediction prediction = new LRPenPrediction();
        assertTrue(prediction.initialPrediction(3, 1, 3));
        for (int i = 0; i < 30; i++) {
            assertTrue(prediction.addPoint(sample(i)));
        }
        TouchPoint last = sample(29);
        TouchPoint estimated = prediction.getEstimatedPoint();
        assertTrue(estimated.getX() > last.getX());
        // The estimate must stay on that line to within 0.01.
        assertEquals(50 + (estimated.getX() - 100) / 2, estimated.getY(), 0.01f);
        assertEquals(last.getTime(), estimated.getTime());
        assertEquals(last.getPressure(), estimated.getPressure(), 0f);
    }

    @Test
    public void predictsNothingUntilInitialisedWithValidArguments() {
        LRPenPrediction prediction = new LRPenPrediction();
        assertFalse(prediction.addPoint(sample(0)));
        assertNull(prediction.getEstimatedPoint());
        // The call with (7, 1, 3) is refused and leaves the predictor still refusing points; the
        // later call with (6, 2, 4) is accepted.
        assertFalse(prediction.initialPrediction(7, 1, 3));
        assertFalse(prediction.addPoint(sample(0)));
        assertTrue(prediction.initialPrediction(6, 2, 4));
        assertTrue(prediction.addPoint(sample(0)));
    }
}
