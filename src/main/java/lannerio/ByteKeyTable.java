/*
 * Holds one fixed sixteen-byte public static table and declares no methods.
 */
package lannerio;

public final class ByteKeyTable implements com.st.BlueSTSDK.Utils.advertise.AdvertiseFilter {
    public static final byte[] keyBytes = {-118, -105, -9, -64, -123, 6, 17, -29, -70, -89, 8, 0, 32, 12, -102, 102};
}
