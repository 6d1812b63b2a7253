package firmware;

import com.motorola.stylus.ota.features.ExpectedImageTUSeqNumberFeature;
import com.st.BlueSTSDK.Feature;

/**
 * The upload engine's listener of the pen's acknowledgements: the first one (state 8) starts the
 * upload; an error code during it ends the run as failed.
 */
public final class ZoomPercentController implements Feature.FeatureListener {
    public final FirmwareUploadEngine engine;

    public ZoomPercentController(FirmwareUploadEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onUpdate(Feature feature, Feature.Sample sample) {
        // Acknowledgements count only while waiting for the first one (8) or during the upload
        // (10).
        if (engine.state != 8 && engine.state != 10) {
            return;
        }
        // Both values are stored before the error check, so they hold the last acknowledgement
        // even after a failure.
        engine.seqNumber = ExpectedImageTUSeqNumberFeature.getNextExpectedCharBlock(sample);
        engine.errorCode = ExpectedImageTUSeqNumberFeature.getAckError(sample);
        if (engine.errorCode != 0) {
            FeatureListener.fail(engine);
        } else if (engine.state == 8) {
            FeatureListener.advance(engine, 8);
        }
    }
}
