package com.galnolia.penengine.sdk.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.galnolia.penengine.sdk.engine.IErrorListener;
import com.galnolia.penengine.sdk.engine.INoteEngine;
import com.galnolia.penengine.sdk.engine.VerifyInfo;
import com.galnolia.penengine.sdk.engine.WriteEngine;
import com.galnolia.penengine.sdk.operate.touch.OperatorMode;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalTouchOperatorTest {

    private static MotionEvent event(int action, float pressure) {
        // This is one pointer, id 0, at (40, 40) with the given pressure. Size and both precisions
        // are 1, with device 0 and no edge flags.
        return MotionEvent.obtain(0, 10, action, 40, 40, pressure, 1, 0, 1, 1, 0, 0);
    }

    @Test
    public void aPalmMarkedInvalidStopsWritingUntilTheGestureEnds() {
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
        LocalTouchOperator touch = (LocalTouchOperator) engine.getTouchOperator();

        touch.onTouchEvent(event(MotionEvent.ACTION_DOWN, 1f));
        assertEquals(Collections.singletonList(0), touch.writingIdList);
        // the doodle layer's palm rejector marks the pointer as palm
        touch.setOperatorMode(OperatorMode.INVALID, 0);
        assertTrue(touch.writingIdList.isEmpty());
        assertTrue(touch.invalidTouchIdSet.contains(0));
        touch.onTouchEvent(event(MotionEvent.ACTION_MOVE, 1f));
        // Further moves of a pointer marked invalid keep it marked instead of writing.
        assertTrue(touch.invalidTouchIdSet.contains(0));

        touch.onTouchEvent(event(MotionEvent.ACTION_UP, 1f));
        // Lifting the pointer ends the gesture and clears its mark. The next down with the same id
        // writes again, here at a lower pressure.
        assertTrue(touch.invalidTouchIdSet.isEmpty());
        touch.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0.3f));
        assertEquals(Collections.singletonList(0), touch.writingIdList);
        engine.close();
    }
}
