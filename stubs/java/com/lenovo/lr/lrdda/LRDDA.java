/*
 * Stand-in for the vendor touch-data device service (LRDDA) that app.touch.DdaConnector and
 * TouchFrameLoop read raw finger points from. The device can't be had here: connectDDA never
 * connects, and no finger points arrive, so the app's frame loop ends at once.
 */
package com.lenovo.lr.lrdda;

import java.util.Collections;
import java.util.List;

public class LRDDA {

    /** One raw finger sample of the device. */
    public static class FingerPoint {
        public float x;
        public float y;
        public float pres;
        public float major;
        public float minor;
        public int frame_no;
        public int status;
    }

    /** Connects with the device's parameter set; there is no device, so this answers false. */
    public boolean connectDDA(Object params) {
        return false;
    }

    public void disconnectDDA() {
    }

    /** The points the device tracked for a pointer since the last call: none without a device. */
    public List<FingerPoint> getFingerPoints(int pointerId) {
        return Collections.emptyList();
    }
}
