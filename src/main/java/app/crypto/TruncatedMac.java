/*
 * Produces and checks fixed-length authentication tags using a PseudoRandomFunction. computeTag
 * asks the function for tagSize bytes computed over the data. verify recomputes that tag and
 * compares it with the tag supplied. The constructor rejects sizes under 10 bytes and runs one
 * trial computation, so a bad size fails when the object is built rather than on first use.
 */
package app.crypto;

import app.mac.MessageAuthenticator;
import app.prf.PseudoRandomFunction;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.MessageDigest;

public final class TruncatedMac implements MessageAuthenticator {
    public final PseudoRandomFunction primitive;
    public final int tagSize;

    public TruncatedMac(PseudoRandomFunction primitive, int tagSize) throws GeneralSecurityException {
        this.primitive = primitive;
        this.tagSize = tagSize;
        if (tagSize < 10) {
            throw new InvalidAlgorithmParameterException("tag size too small, need at least 10 bytes");
        }
        // Fails early if the primitive cannot produce a tag of this size.
        primitive.compute(tagSize, new byte[0]);
    }

    @Override
    public final void verify(byte[] tag, byte[] data) throws GeneralSecurityException {
        // MessageDigest.isEqual compares the whole arrays rather than stopping at the first byte
        // that differs. A tag of a different length never matches and leads to the exception.
        if (!MessageDigest.isEqual(computeTag(data), tag)) {
            throw new GeneralSecurityException("invalid MAC");
        }
    }

    @Override
    public final byte[] computeTag(byte[] data) throws GeneralSecurityException {
        return this.primitive.compute(this.tagSize, data);
    }
}
