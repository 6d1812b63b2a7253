package app.mac;

import java.security.GeneralSecurityException;

/**
 * A message authentication code: a tag computed over data, and its check.
 */
public interface MessageAuthenticator {
    byte[] computeTag(byte[] data) throws GeneralSecurityException;

    /**
     * Returns nothing, so a mismatch can only be reported by throwing.
     */
    void verify(byte[] tag, byte[] data) throws GeneralSecurityException;
}
