/*
 * Runs once, when the class is first initialized. It registers AeadKeyFactory.INSTANCE as the Aead
 * wrapper with the Registry and, only while AppLog.started is false, also registers a
 * PrimitiveRegistration key manager. A registration failure makes the class unusable.
 */
package crypto.aead;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;

import crypto.Aead;
import crypto.Registry;

import internal.KeyTypeManager;

import keys.KeyTypeManagerFactory;
import keys.PrimitiveRegistration;

import proto.ConfigProto;

import app.util.AppLog;

public abstract class AeadConfig {

    public static final int version = 0;

    static {
        // Map primitive classes to their factories, rejecting duplicates.
        KeyTypeManager[] managers = new KeyTypeManager[]{new KeyTypeManagerFactory(9, Aead.class)};
        HashMap map = new HashMap();
        KeyTypeManager manager = managers[0];
        Class primitiveClass = manager.primitiveClass;
        if (map.containsKey(primitiveClass)) {
            throw new IllegalArgumentException("KeyTypeManager constructed with duplicate factories for primitive ".concat(String.valueOf(primitiveClass.getCanonicalName())));
        }
        map.put(primitiveClass, manager);
        Class firstPrimitiveClass = managers[0].primitiveClass;
        Collections.unmodifiableMap(map);

        int version = ConfigProto.CONFIG_NAME_FIELD_NUMBER;
        try {
            // The wrapper is registered first, whatever the flag says.
            Registry.registerWrapper(AeadKeyFactory.INSTANCE);
            // The key manager is only registered while the flag is not set.
            if (!AppLog.started.get()) {
                Registry.registerKeyManager(new PrimitiveRegistration(9), true);
            }
        } catch (GeneralSecurityException e) {
            // Wrapping the failure in ExceptionInInitializerError fails class initialization, so
            // later uses of AeadConfig in the same class loader get NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

}
