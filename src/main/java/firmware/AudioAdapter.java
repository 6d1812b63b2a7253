package firmware;

import com.motorola.stylus.ota.features.UploadCallback;
import com.motorola.stylus.ota.gui.fwUpgrade.FwUpgradeService;

/**
 * The upload engine's write callbacks, by kind: 0 the image content (its progress goes to the
 * service; the end finishes the run), 1 the new image's parameters (state 6).
 */
public final class AudioAdapter implements UploadCallback {
    public final FirmwareUploadEngine engine;
    public final int kind;

    public AudioAdapter(FirmwareUploadEngine engine, int kind) {
        this.engine = engine;
        this.kind = kind;
    }

    @Override
    public void onProgress(long sent, long total) {
        // Only the content write reports progress, and only during the upload (state 10). Sent is
        // capped at the image length, so the bar never passes full.
        if (kind == 0 && engine.state == 10) {
            ((FwUpgradeService) engine.callback).reportProgress(Math.min(sent, engine.length), engine.length);
        }
    }

    @Override
    public void onDone(boolean success) {
        // Kind 0 answers state 10 and kind 1 answers state 6. A late or repeated call in any other
        // state is dropped.
        int from = kind == 0 ? 10 : 6;
        if (engine.state != from) {
            return;
        }
        // A failed write of either kind ends the run.
        if (!success) {
            FeatureListener.fail(engine);
        } else if (kind == 0) {
            FeatureListener.advance(engine, 10);
        } else {
            FeatureListener.advance(engine, 6);
        }
    }
}
