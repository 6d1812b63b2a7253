package firmware;

import com.st.BlueSTSDK.Feature;

/** The upload engine's listener of the new image's parameters: read at states 3 and 7. */
public final class ChecklistAdapter implements Feature.FeatureListener {
    public final FirmwareUploadEngine engine;

    public ChecklistAdapter(FirmwareUploadEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onUpdate(Feature feature, Feature.Sample sample) {
        // Both parameter reads share this listener and advance from the current state, so 3 goes
        // to 4 and 7 goes to 8. Samples in other states are ignored.
        if (engine.state == 3 || engine.state == 7) {
            FeatureListener.advance(engine, engine.state);
        }
    }
}
