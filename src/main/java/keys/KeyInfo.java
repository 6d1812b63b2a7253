/*
 * Value object describing one key by status, numeric id, type and prefix. Equality covers all four
 * fields, and the hash is built from the same four, so equal instances also hash alike and work as
 * map keys or set members.
 */
package keys;

import java.util.Objects;

import keystatus.KeyStatus;

public final class KeyInfo {

    public final KeyStatus status;
    public final int keyId;
    public final String keyType;
    public final String keyPrefix;

    public KeyInfo(KeyStatus status2, int keyId2, String keyType2, String keyPrefix2) {
        this.status = status2;
        this.keyId = keyId2;
        this.keyType = keyType2;
        this.keyPrefix = keyPrefix2;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof KeyInfo)) {
            return false;
        }
        KeyInfo keyInfo = (KeyInfo) obj;
        // Status is compared by reference while type and prefix use equals, so this instance's
        // type and prefix must be non-null for the comparison to complete.
        return this.status == keyInfo.status && this.keyId == keyInfo.keyId && this.keyType.equals(keyInfo.keyType) && this.keyPrefix.equals(keyInfo.keyPrefix);
    }

    public int hashCode() {
        return Objects.hash(new Object[]{this.status, Integer.valueOf(this.keyId), this.keyType, this.keyPrefix});
    }

    public String toString() {
        // Example: id 7, type "aes" and prefix "k1" appear as keyId=7, keyType='aes',
        // keyPrefix='k1' after the status.
        return "(status=" + this.status + ", keyId=" + this.keyId + ", keyType='" + this.keyType + "', keyPrefix='" + this.keyPrefix + "')";
    }
}
