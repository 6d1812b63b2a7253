/*
 * Holds a MetricsLogger together with the Context it works under; both are set once in the
 * constructor and are not checked for null.
 */
package app.analytics;

import android.content.Context;

public final class SdkComponents {
    public final Context context;
    public final MetricsLogger sdk;

    public SdkComponents(MetricsLogger metricsLogger, Context context) {
        this.sdk = metricsLogger;
        this.context = context;
    }
}
