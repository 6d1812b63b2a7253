/*
 * Turns a ConnectivityMonitor keyset into a PrimitiveSetAead and reports Aead as both primitive
 * and key class. Its shared logger records failed prefix decryptions in PrimitiveSetAead.
 */
package crypto.aead;

import core.ConnectivityMonitor;

import java.util.logging.Logger;

import crypto.Aead;
import crypto.PrimitiveFactory;

public final class AeadKeyFactory implements PrimitiveFactory {
    public static final Logger logger = Logger.getLogger(AeadKeyFactory.class.getName());
    public static final AeadKeyFactory INSTANCE = new AeadKeyFactory();

    @Override
    public final Class getPrimitiveClass() {
        return Aead.class;
    }

    @Override
    public final Object newPrimitive(ConnectivityMonitor primitiveSet) {
        return new PrimitiveSetAead(primitiveSet);
    }

    @Override
    public final Class getKeyClass() {
        return Aead.class;
    }
}
