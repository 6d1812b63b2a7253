/*
 * Holds a logger named after this class and a shared started flag, initially false.
 */
package app.util;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

public abstract class AppLog {

    public static final Logger LOG = Logger.getLogger(AppLog.class.getName());

    public static final AtomicBoolean started = new AtomicBoolean(false);

}
