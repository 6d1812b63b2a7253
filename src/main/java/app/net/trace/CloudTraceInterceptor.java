/*
 * Has only a static initializer naming the X-Cloud-Trace-Context header and a default TraceOption.
 */
package app.net.trace;

import java.util.Collections;

import tracing.TraceOption;

public final class CloudTraceInterceptor {
    static {
        Collections.singletonList("X-Cloud-Trace-Context");
        new TraceOption(TraceOption.DEFAULT);
    }
}
