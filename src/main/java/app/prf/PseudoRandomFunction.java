package app.prf;

import java.security.GeneralSecurityException;

/**
 * A keyed pseudo-random function giving outputLength bytes for its input.
 */
public interface PseudoRandomFunction {
    /**
     * The result is outputLength bytes long.
     */
    byte[] compute(int outputLength, byte[] input) throws GeneralSecurityException;
}
