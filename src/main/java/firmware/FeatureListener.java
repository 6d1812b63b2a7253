package firmware;

import com.motorola.stylus.ota.features.ImageFeature;
import com.motorola.stylus.ota.gui.fwUpgrade.FwUpgradeService;
import com.st.BlueSTSDK.Feature;

/**
 * The upload engine's listener of three features, by kind: 0 the new image content's answer
 * (state 4), 1 the flash bounds (state 5), 2 the mode control's flash acknowledgement (state 1).
 */
public final class FeatureListener implements Feature.FeatureListener {
    public final FirmwareUploadEngine engine;
    public final int kind;

    public FeatureListener(FirmwareUploadEngine engine, int kind) {
        this.engine = engine;
        this.kind = kind;
    }

    @Override
    public void onUpdate(Feature feature, Feature.Sample sample) {
        switch (kind) {
            case 0:
                // There is no state check here; advance does nothing unless the state is 4.
                FeatureListener.advance(engine, 4);
                return;
            case 1:
                if (engine.state == 5) {
                    // The bounds are stored before advancing so the next step can use them, and
                    // writing starts at the lower bound.
                    engine.minAddress = ImageFeature.getFlashLowerBound(sample);
                    engine.maxAddress = ImageFeature.getFlashUpperBound(sample);
                    engine.address = engine.minAddress;
                    FeatureListener.advance(engine, 5);
                }
                return;
            default:
                FeatureListener.advance(engine, 1);
        }
    }

    /** The step at [from] is answered: the engine goes on with the next one. */
    static void advance(FirmwareUploadEngine engine, int from) {
        // This guard turns a late or duplicate answer into a no-op. For example, at state 5 the
        // engine moves to 6 and advanceState runs step 6.
        if (engine.state == from) {
            engine.state = from + 1;
            engine.advanceState();
        }
    }

    /** The pen refused or stopped answering: the run ends as failed (state 11 cleans up). */
    static void fail(FirmwareUploadEngine engine) {
        ((FwUpgradeService) engine.callback).reportError(1);
        // This has no state guard. The service hears the error first, then state 11 lets
        // advanceState run the cleanup.
        engine.success = false;
        engine.state = 11;
        engine.advanceState();
    }
}
