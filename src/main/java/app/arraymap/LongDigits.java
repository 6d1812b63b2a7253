/*
 * Writes the decimal digits of a long as ASCII bytes, using power-of-ten tables built once at
 * class load. longPowers holds 10^0 to 10^18 and intPowers holds 10^0 to 10^9.
 */
package app.arraymap;

public abstract class LongDigits {
    public static final long[] longPowers = new long[19];
    public static final int[] intPowers;
    static {
        longPowers[0] = 1;
        for (int i = 1; i < longPowers.length; i++) {
            longPowers[i] = 10 * longPowers[i - 1];
        }

        intPowers = new int[10];
        intPowers[0] = 1;
        for (int i2 = 1; i2 < intPowers.length; i2++) {
            intPowers[i2] = 10 * intPowers[i2 - 1];
        }
    }

    /**
     * Writes one digit per power from 10^pos down to 10^0, starting at digits[startDigit], and
     * returns the next free index; adding 48 gives the ASCII digit. When skipLeadingZeros is true,
     * writing stops once the remainder reaches zero. For example, value 1234 with pos 3 and false
     * writes 1, 2, 3, 4 and returns startDigit + 4.
     */
    public static int writeDigits(long value, int pos, boolean skipLeadingZeros, byte[] digits, int startDigit) {
        long remainder = value;
        int i = pos;
        int i2 = startDigit;
        while (true) {
            // Uses long arithmetic only while the remainder exceeds int range or the power exceeds
            // the int table; the rest switches to cheaper int division.
            if ((remainder > 2147483647L || i >= intPowers.length) && (remainder > 0 || !skipLeadingZeros)) {
                long pow = longPowers[i];
                long digit = remainder / pow;
                remainder -= digit * pow;
                digits[i2] = (byte) (digit + 48);
                i--;
                i2++;
            } else {
                int integerRemainder = (int) remainder;
                while (i >= 0 && (integerRemainder > 0 || !skipLeadingZeros)) {
                    int pow2 = intPowers[i];
                    int digit2 = integerRemainder / pow2;
                    integerRemainder -= digit2 * pow2;
                    digits[i2] = (byte) (digit2 + 48);
                    i--;
                    i2++;
                }
                return i2;
            }
        }
    }
}
