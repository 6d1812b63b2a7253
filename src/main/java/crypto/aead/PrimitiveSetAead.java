/*
 * Presents all entries of a ConnectivityMonitor keyset as one Aead. Encryption always uses the
 * primary entry and puts that entry's prefix before its ciphertext. Decryption first tries the
 * entries whose prefix matches the first 5 bytes, then every RAW entry on the whole input, and
 * returns the first plaintext that succeeds. The encrypt and decrypt monitors are fixed in the
 * constructor and only touched after each attempt.
 */
package crypto.aead;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

import common.CoroutineLauncher;

import core.ConnectivityMonitor;

import crypto.Aead;
import crypto.KeysetEntry;
import crypto.OutputPrefixType;

import internal.MonitoringClient;
import internal.PublicKeysetHandle;
import internal.SaveCoroutine;

import keyset.KeysetAnnotations;

import monitor.Monitor;

public final class PrimitiveSetAead implements Aead {
    public final ConnectivityMonitor primitiveSet;
    public final Monitor encryptMonitor;
    public final Monitor decryptMonitor;

    public PrimitiveSetAead(ConnectivityMonitor primitiveSet) {
        this.primitiveSet = primitiveSet;
        // Both branches leave the two monitors set to PublicKeysetHandle.defaultMonitor. The
        // non-empty-annotations branch also looks up a monitoring client, falling back to
        // SaveCoroutine.defaultClient when none is set.
        if (!((KeysetAnnotations) primitiveSet.keyset).values.isEmpty()) {
            MonitoringClient errors = (MonitoringClient) SaveCoroutine.instance.client.get();
            if (errors == null) {
                errors = SaveCoroutine.defaultClient;
            }
            PublicKeysetHandle.PublicKeysetHandle_getPublicKeysetHandle(this.primitiveSet);
            errors.getClass();

            this.encryptMonitor = PublicKeysetHandle.defaultMonitor;
            this.decryptMonitor = PublicKeysetHandle.defaultMonitor;
            return;
        }
        this.encryptMonitor = PublicKeysetHandle.defaultMonitor;
        this.decryptMonitor = PublicKeysetHandle.defaultMonitor;
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        Monitor monitor = this.encryptMonitor;
        try {
            // The primary entry's prefix is copied before concatenation, so the result never
            // shares the entry's array; the output is that prefix followed by the primary
            // primitive's ciphertext.
            byte[] prefix = ((KeysetEntry) this.primitiveSet.primary).prefix;
            byte[] result = CoroutineLauncher.concat(new byte[][]{prefix == null ? null : Arrays.copyOf(prefix, prefix.length), ((Aead) ((KeysetEntry) this.primitiveSet.primary).primitive).encrypt(plaintext, associatedData)});
            int prefixType = ((KeysetEntry) this.primitiveSet.primary).outputPrefixType;
            monitor.getClass();
            return result;
        } catch (GeneralSecurityException e) {
            monitor.getClass();
            throw e;
        }
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        // First try the keys whose prefix matches the ciphertext, then the raw keys.
        if (ciphertext.length > 5) {
            byte[] prefix = Arrays.copyOf(ciphertext, 5);
            byte[] rest = Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
            for (KeysetEntry keysetEntry : (List<KeysetEntry>) this.primitiveSet.getPrimitives(prefix)) {
                try {
                    byte[] decrypt = ((Aead) keysetEntry.primitive).decrypt(rest, associatedData);
                    this.decryptMonitor.getClass();
                    return decrypt;
                } catch (GeneralSecurityException e) {
                    // The failure is only logged, so the remaining matching keys and then the RAW
                    // keys are still tried.
                    AeadKeyFactory.logger.info("ciphertext prefix matches a key, but cannot decrypt: " + e.toString());
                }
            }
        }
        // RAW entries receive the whole ciphertext, including its first 5 bytes, since they are
        // tried without stripping a prefix.
        for (KeysetEntry rawEntry : (List<KeysetEntry>) this.primitiveSet.getPrimitives(OutputPrefixType.RAW)) {
            try {
                byte[] decrypt = ((Aead) rawEntry.primitive).decrypt(ciphertext, associatedData);
                this.decryptMonitor.getClass();
                return decrypt;
            } catch (GeneralSecurityException e) {
            }
        }
        this.decryptMonitor.getClass();
        // Reached when no candidate decrypted, including when the set has no matching or RAW
        // entries.
        throw new GeneralSecurityException("decryption failed");
    }
}
