/*
 * Checks an engine created with a default VerifyInfo. Opening it reports one non-zero verify code,
 * and after that the engine does nothing: touch input draws no pixels, the canvas stays empty with
 * no scale info, edit calls leave nothing to undo or redo, and loading or saving an ent file
 * creates no folder. The listener collects codes into a list so their count and value can be
 * checked after open.
 */
package com.galnolia.penengine.sdk.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.galnolia.penengine.sdk.operate.canvas.MixedMode;
import com.galnolia.penengine.sdk.operate.edit.IEditOperator;
import com.galnolia.penengine.sdk.operate.edit.PasteInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WriteEngineTest {

    @Test
    public void refusedLicenceReachesOnVerifyAndTheEngineDrawsAndStoresNothing() {
        Context context = RuntimeEnvironment.getApplication();
        List<Integer> verifyCodes = new ArrayList<>();
        // onError is left empty; only the codes passed to onVerify are recorded.
        INoteEngine engine = WriteEngine.createNoteEngine(context, new VerifyInfo(), new IErrorListener() {
            @Override
            public void onVerify(int ret, String msg) {
                verifyCodes.add(ret);
            }

            @Override
            public void onError(int errorType, String msg) {
            }
        });
        engine.open();
        // Exactly one code must have arrived by the time open returns.
        assertEquals(1, verifyCodes.size());
        assertNotEquals(0, (int) verifyCodes.get(0));

        engine.getTouchOperator().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A new ARGB_8888 bitmap starts fully transparent, so a centre pixel that is still
        // transparent after the render shows the touch drew nothing there.
        engine.getCanvasOperator().rendToBitmap(bitmap, new RectF(0, 0, 8, 8), MixedMode.Displace, true);
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(4, 4));
        assertTrue(engine.getCanvasOperator().isEmpty());
        assertNull(engine.getCanvasOperator().getCanvasScaleInfo());

        IEditOperator edit = engine.getEditOperator();
        edit.doRectSelect(new RectF(0, 0, 8, 8));
        edit.doPaste(new PasteInfo(), 4, 4);
        edit.undo();
        // Select, paste and undo run in that order, and afterwards neither undo nor redo may be
        // possible.
        assertFalse(edit.canUndo() || edit.canRedo());

        File dir = new File(context.getCacheDir(), "ent");
        engine.getDataAccess().loadEntFile(new File(dir, "note.ent").getPath());
        engine.getDataAccess().saveEntFile(dir.getPath(), "note");
        // The ent folder is never created by the test, so its absence after saveEntFile shows the
        // save wrote nothing.
        assertFalse(dir.exists());
        engine.close();
    }
}
