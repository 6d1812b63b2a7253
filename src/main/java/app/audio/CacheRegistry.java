/*
 * Holds three shared, process-wide, insertion-ordered maps. ClearCacheContinuation reads lists
 * from pending by key and can remove them.
 */
package app.audio;

import java.util.LinkedHashMap;

public final class CacheRegistry {
    public static final CacheRegistry INSTANCE = new CacheRegistry();
    public static final LinkedHashMap sessions = new LinkedHashMap();
    public static final LinkedHashMap pending = new LinkedHashMap();
    public static final LinkedHashMap tasks = new LinkedHashMap();
}
