/*
 * Runs a request-and-decode loop between the main thread and a dedicated decode thread. The
 * constructor configures the reader and starts the thread and the preview. Each frame is sent to
 * decodeHandler, decoded there, and its outcome is posted back to this main-thread handler, which
 * asks for another frame on failure or hands the result to the activity and pauses on success. The
 * running flag gates all main-thread messages; restartPreviewAndDecode resumes the loop and quit
 * ends it.
 */
package com.lenovo.lsf.account.scan.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lenovo.lsf.account.qrcode.camera.CameraManager;
import com.lenovo.lsf.account.qrcode.camera.PlanarYUVLuminanceSource;
import com.lenovo.lsf.account.qrcode.ui.CaptureActivity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * The scan screen's decoding: it starts the preview, asks the camera for a frame and to focus,
 * decodes each frame with ZXing on a thread of its own (QR codes, or the formats given) and hands
 * a code found to the screen; a frame without one asks for the next.
 */
public final class CaptureActivityHandler extends Handler {
    /**
     * Message codes: DECODE and QUIT go to the decode thread, and the rest arrive here on the main
     * thread.
     */
    private static final int AUTO_FOCUS = 1;
    private static final int DECODE = 2;
    private static final int DECODE_SUCCEEDED = 3;
    private static final int DECODE_FAILED = 4;
    private static final int QUIT = 5;

    private final CaptureActivity activity;
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    public CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats != null ? decodeFormats : EnumSet.of(BarcodeFormat.QR_CODE));
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == QUIT) {
                    getLooper().quit();
                }
            }
        };
        // The preview must be running before the first frame request below.
        CameraManager.getInstance().startPreview2();
        restartPreviewAndDecode();
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        PlanarYUVLuminanceSource source = null;
        try {
            source = CameraManager.getInstance().buildLuminanceSource(data, width, height);
            // decodeWithState reuses the hints set once in the constructor instead of taking them
            // for each frame.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException | NullPointerException e) {
            // no code in this frame
        } finally {
            // Reset in every case so that state from this frame does not carry into the next one.
            reader.reset();
        }
        if (result != null) {
            // A result means the source was built, so it is non-null here; the greyscale crop
            // travels with the result to the main thread.
            obtainMessage(DECODE_SUCCEEDED, new Object[]{result, source.renderCroppedGreyscaleBitmap()}).sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        // After a success or quit, late messages are ignored until restartPreviewAndDecode sets
        // the flag again.
        if (!running) {
            return;
        }
        switch (message.what) {
            case AUTO_FOCUS:
                CameraManager.getInstance().requestAutoFocus(this, AUTO_FOCUS);
                break;
            case DECODE_SUCCEEDED:
                // Stops the loop: no further frame is requested until the activity restarts
                // scanning.
                running = false;
                Object[] found = (Object[]) message.obj;
                activity.handleDecode((Result) found[0], (Bitmap) found[1]);
                break;
            case DECODE_FAILED:
                // A frame without a code asks for the next one, so frames are decoded one at a
                // time.
                CameraManager.getInstance().requestPreviewFrame(decodeHandler, DECODE);
                break;
            default:
                break;
        }
    }

    /** Scans again (after a code that was handled). */
    public void restartPreviewAndDecode() {
        running = true;
        CameraManager.getInstance().requestPreviewFrame(decodeHandler, DECODE);
        CameraManager.getInstance().requestAutoFocus(this, AUTO_FOCUS);
        activity.drawViewfinder();
    }

    /** Stops the preview and the decoding thread. */
    public void quit() {
        running = false;
        CameraManager.getInstance().stopPreview2();
        decodeHandler.sendEmptyMessage(QUIT);
        try {
            // Waits at most half a second for the decode thread to finish its current frame and
            // quit.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops results and focus requests already queued, so nothing reaches the activity after
        // quit.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(AUTO_FOCUS);
    }
}
