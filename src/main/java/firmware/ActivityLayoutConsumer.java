package firmware;

import com.st.BlueSTSDK.Node;

/** The upload engine's listener of the link's MTU: once it is set (state 2), the reads begin. */
public final class ActivityLayoutConsumer implements Node.MtuListener {
    public final FirmwareUploadEngine engine;

    public ActivityLayoutConsumer(FirmwareUploadEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onMtuChanged(Node node, int mtu) {
        // The mtu value is ignored. Only the call matters, and advance acts only at state 2, so
        // repeated calls do nothing.
        FeatureListener.advance(engine, 2);
    }
}
