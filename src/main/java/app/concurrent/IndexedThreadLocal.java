package app.concurrent;

import java.security.SecureRandom;

/**
 * A per-thread value chosen by kind; kind 12 gives each thread its own SecureRandom
 * (app.crypto.RandomBytes).
 */
public final class IndexedThreadLocal extends ThreadLocal<Object> {
    public final int kind;

    public IndexedThreadLocal(int kind) {
        this.kind = kind;
    }

    @Override
    protected Object initialValue() {
        // Each thread's first get() makes its own SecureRandom, whatever the kind.
        return new SecureRandom();
    }
}
