/*
 * Fills a new array of the requested length from the SecureRandom that randomHolder.get() returns.
 * A size of 0 gives an empty array, and a negative size throws NegativeArraySizeException.
 */
package app.crypto;

import app.concurrent.IndexedThreadLocal;

import java.security.SecureRandom;

public abstract class RandomBytes {
    public static final IndexedThreadLocal randomHolder = new IndexedThreadLocal(12);

    public static byte[] randomBytes(int size) {
        byte[] bytes = new byte[size];
        ((SecureRandom) randomHolder.get()).nextBytes(bytes);
        return bytes;
    }
}
