/*
 * Maps a stroke renderer to the pen engine's PenType and to a stroke width, and runs work on one
 * shared background render thread. The width table is chosen by the same renderer checks as the
 * type, and the renderer's size index picks the entry. postRender starts the thread on first use
 * and posts each runnable as a message to its handler.
 */
package app.stylus;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.snackbar.SnackbarMessageHandler;
import app.doodle.NoteDataSource;
import app.doodle.HighlighterRenderer;
import app.doodle.FountainRenderer;
import app.doodle.Renderer;

import com.galnolia.penengine.sdk.operate.touch.PenType;

public abstract class PenRenderUtils {

    /**
     * Handler on renderThread's looper. It is null until startRenderThread runs and is shared by
     * every caller.
     */
    public static Handler renderHandler;

    public static HandlerThread renderThread;
    /**
     * Each table holds seven widths, so a size index outside 0 to 6 throws
     * ArrayIndexOutOfBoundsException. The steps are 3 for fine, 2 for medium, 5 for coarse and 7
     * for large.
     */
    public static final float[] fineSizes = {6.0f, 9.0f, 12.0f, 15.0f, 18.0f, 21.0f, 24.0f};
    public static final float[] mediumSizes = {4.0f, 6.0f, 8.0f, 10.0f, 12.0f, 14.0f, 16.0f};
    public static final float[] coarseSizes = {8.0f, 13.0f, 18.0f, 23.0f, 28.0f, 33.0f, 38.0f};
    public static final float[] largeSizes = {20.0f, 27.0f, 34.0f, 41.0f, 48.0f, 55.0f, 62.0f};



    /**
     * A FountainRenderer is PEN_FOUNTAIN. Otherwise the flag COLOR_PEN gives PEN_BALLPOINT, PE_BIG
     * or PE_SMALL give PEN_CALLIGRAPHIC, a HighlighterRenderer gives PEN_MARK, and anything else
     * falls back to PEN_FOUNTAIN.
     */
    public static final PenType penTypeOf(Renderer renderer) {
        Intrinsics.checkNotNullParameter(renderer, "<this>");
        boolean z = renderer instanceof FountainRenderer;
        PenType penType = PenType.PEN_BALLPOINT;
        if (!z) {
            if (renderer.getFlag() == NoteDataSource.COLOR_PEN) {
                return penType;
            }
            if (renderer.getFlag() == NoteDataSource.PE_BIG) {
                return PenType.PEN_CALLIGRAPHIC;
            }
            if (renderer.getFlag() == NoteDataSource.PE_SMALL) {
                return PenType.PEN_CALLIGRAPHIC;
            }
            return renderer instanceof HighlighterRenderer ? PenType.PEN_MARK : PenType.PEN_FOUNTAIN;
        }
        return PenType.PEN_FOUNTAIN;
    }




    /**
     * Uses the same branch order as penTypeOf. For example, a COLOR_PEN renderer with size index 2
     * gives mediumSizes[2] = 8.0, and a PE_SMALL one with index 1 gives coarseSizes[1] = 13.0.
     * context is only null-checked.
     */
    public static final float sizeOf(Renderer renderer, Context context) {
        float f;
        Intrinsics.checkNotNullParameter(renderer, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        if (renderer instanceof FountainRenderer) {
            f = fineSizes[((FountainRenderer) renderer).getSizeIndex()];
        } else if (renderer.getFlag() == NoteDataSource.COLOR_PEN) {
            f = mediumSizes[renderer.getSizeIndex()];
        } else {
            boolean z = renderer.getFlag() == NoteDataSource.PE_BIG;
            float[] sizes = coarseSizes;
            if (z) {
                f = sizes[renderer.getSizeIndex()];
            } else {
                f = renderer.getFlag() == NoteDataSource.PE_SMALL ? sizes[renderer.getSizeIndex()] : largeSizes[renderer.getSizeIndex()];
            }
        }
        return f;
    }

    public static void startRenderThread() {
        HandlerThread handlerThread = new HandlerThread("rendToScreenThread");
        renderThread = handlerThread;
        handlerThread.start();
        HandlerThread handlerThread2 = renderThread;
        Intrinsics.checkNotNull(handlerThread2);
        // HandlerThread.getLooper waits until the started thread has prepared its looper, so the
        // handler is never built on a missing looper.
        Looper looper = handlerThread2.getLooper();
        // Messages sent to renderHandler are handled by this SnackbarMessageHandler callback on
        // the render thread.
        SnackbarMessageHandler snackbarMessageHandler = new SnackbarMessageHandler(2);
        renderHandler = new Handler(looper, snackbarMessageHandler);
    }

    /**
     * The first call starts the render thread, and later calls reuse it.
     */
    public static void postRender(Runnable runnable) {
        if (renderHandler == null) {
            startRenderThread();
        }
        if (renderHandler == null) {
            startRenderThread();
        }
        // The runnable travels as the message's obj under what code 272, for the handler's
        // callback to process.
        Message message = new Message();
        message.obj = runnable;
        message.what = 272;
        Handler handler = renderHandler;
        Intrinsics.checkNotNull(handler);
        handler.sendMessage(message);
    }
}
