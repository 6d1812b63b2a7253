// Stand-in for the BlueST SDK's connection options, part of the stylus's Bluetooth stand-in: the
// features to make on connecting (a map of characteristic to feature classes). See README, device.
package com.st.BlueSTSDK;

import java.util.Map;

public final class ConnectionOption {
    public final boolean resetCache;
    public final boolean enableAutoConnect;
    public final Map<?, ?> featureMap;

    public ConnectionOption(boolean resetCache, boolean enableAutoConnect, Map<?, ?> featureMap) {
        this.resetCache = resetCache;
        this.enableAutoConnect = enableAutoConnect;
        this.featureMap = featureMap;
    }
}
