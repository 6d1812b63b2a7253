/*
 * Computes a doubled MD5 digest written as upper-case hex, and offers a lazily created shared
 * instance.
 */
package app.account;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
   /**
    * Nibble-to-character tables where index n gives the hex digit for value n; md5Hex reads only
    * the upper-case one.
    */
   public static final char[] HEX_DIGITS_LOWER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
   public static final char[] HEX_DIGITS_UPPER = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
   public static Md5Util instance;

   /**
    * Creates the shared instance on the first call and returns the stored one afterwards.
    */
   public static Md5Util getInstance() {
      if(instance == null) {
         instance = new Md5Util();
      }

      return instance;
   }

   // Returns the upper-case hex MD5 of the upper-case hex MD5 of the text, or null when MD5 is unavailable.
   public static String md5Hex(String text) {
      try {
         MessageDigest digest = MessageDigest.getInstance("MD5");
         // getBytes uses the platform default charset, so non-ASCII text can hash differently on
         // devices with different charsets.
         digest.update(text.getBytes());
         byte[] firstHash = digest.digest();
         StringBuilder firstBuilder = new StringBuilder(firstHash.length * 2);
         char[] digits = Md5Util.HEX_DIGITS_UPPER;

         for(int index = 0; index < firstHash.length; ++index) {
            // High nibble first, then low. Masking before the shift keeps sign extension out of
            // the index: byte -1 becomes 0xf0 after the mask, then 15 after the shift, giving F.
            firstBuilder.append(digits[(firstHash[index] & 0xf0) >>> 4]);
            firstBuilder.append(digits[firstHash[index] & 0xf]);
         }

         String firstHex = firstBuilder.toString();
         digest.reset();
         // The second pass hashes the 32 ASCII characters of the first hex string, not the 16 raw
         // digest bytes.
         digest.update(firstHex.getBytes());
         byte[] secondHash = digest.digest();
         StringBuilder secondBuilder = new StringBuilder(secondHash.length * 2);

         for(int index = 0; index < secondHash.length; ++index) {
            secondBuilder.append(digits[(secondHash[index] & 0xf0) >>> 4]);
            secondBuilder.append(digits[secondHash[index] & 0xf]);
         }

         return secondBuilder.toString();
      } catch (NoSuchAlgorithmException e) {
         return null;
      }
   }
}
