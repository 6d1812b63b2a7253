package pool;

import androidx.core.util.Pools;

/**
 * A pool of reusable objects of one kind: {@code acquire} gives back a released object or null,
 * {@code release} throws IllegalStateException when the object is already in the pool.
 */
public final class ObjectPool extends Pools.SimplePool<Object> {
    public ObjectPool(int maxPoolSize) {
        // maxPoolSize caps how many released objects are kept; it must be above zero.
        super(maxPoolSize);
    }
}
