/*
 * Tests how the LocalTouchOperator of an opened note engine chooses the pointers that write,
 * reading its writingIdList and invalidTouchIdSet directly after each event. Each test opens the
 * engine from WriteEngine with a fresh VerifyInfo and a listener that ignores verify and error
 * reports, then closes it at the end.
 */
package com.galnolia.penengine.sdk.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.galnolia.penengine.sdk.engine.IErrorListener;
import com.galnolia.penengine.sdk.engine.INoteEngine;
import com.galnolia.penengine.sdk.engine.VerifyInfo;
import com.galnolia.penengine.sdk.engine.WriteEngine;
import com.galnolia.penengine.sdk.operate.touch.KspMotionEvent;
import com.galnolia.penengine.sdk.operate.touch.OperatorMode;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalTouchOperatorTest {

    /**
     * A one-pointer event at (40, 40) with the given action and pressure, down time 0 and event
     * time 10.
     */
    private static MotionEvent event(int action, float pressure) {
        return MotionEvent.obtain(0, 10, action, 40, 40, pressure, 1, 0, 1, 1, 0, 0);
    }

    /**
     * Verify and error reports are dropped, so a failed open shows up only as a later assertion
     * failure or exception.
     */
    private static INoteEngine openEngine() {
        INoteEngine engine = WriteEngine.createNoteEngine(RuntimeEnvironment.getApplication(), new VerifyInfo(),
                new IErrorListener() {
                    @Override
                    public void onVerify(int ret, String msg) {
                    }

                    @Override
                    public void onError(int errorType, String msg) {
                    }
                });
        engine.open();
        return engine;
    }

    /**
     * With passivePenRecognition on, the operator takes the pointer ids from the KspMotionEvent.
     */
    @Test
    public void aFilteredKspEventWritesWithTheActingPointer() {
        INoteEngine engine = openEngine();
        LocalTouchOperator touch = (LocalTouchOperator) engine.getTouchOperator();
        touch.passivePenRecognition = true;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[3];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[3];
        for (int i = 0; i < 3; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10 * i;
            coords[i].pressure = 0.5f;
        }
        // pointer 2 goes down while pointer 0, the palm, is left out
        MotionEvent down = MotionEvent.obtain(0, 10, MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                3, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        // The action's index bits name pointer 2 as the one going down. Of the listed ids 1 and 2,
        // only that acting pointer should be writing.
        touch.onTouchEvent(KspMotionEvent.obtain(down, Arrays.asList(1, 2)));
        assertEquals(Collections.singletonList(2), touch.writingIdList);
        engine.close();
    }

    /**
     * A DOWN makes pointer 0 write, and marking it INVALID takes it out of writing. It stays
     * invalid through the MOVE, and the UP ends the gesture and clears the set.
     */
    @Test
    public void aPalmMarkedInvalidStopsWritingUntilTheGestureEnds() {
        INoteEngine engine = openEngine();
        LocalTouchOperator touch = (LocalTouchOperator) engine.getTouchOperator();

        touch.onTouchEvent(event(MotionEvent.ACTION_DOWN, 1f));
        assertEquals(Collections.singletonList(0), touch.writingIdList);
        // the doodle layer's palm rejector marks the pointer as palm
        touch.setOperatorMode(OperatorMode.INVALID, 0);
        assertTrue(touch.writingIdList.isEmpty());
        assertTrue(touch.invalidTouchIdSet.contains(0));
        touch.onTouchEvent(event(MotionEvent.ACTION_MOVE, 1f));
        assertTrue(touch.invalidTouchIdSet.contains(0));

        // After the UP, a new DOWN writes again, here at 0.3 pressure rather than the 1 used
        // before.
        touch.onTouchEvent(event(MotionEvent.ACTION_UP, 1f));
        assertTrue(touch.invalidTouchIdSet.isEmpty());
        touch.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0.3f));
        assertEquals(Collections.singletonList(0), touch.writingIdList);
        engine.close();
    }
}
