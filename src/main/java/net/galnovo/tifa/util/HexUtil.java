/*
 * Converts between byte arrays and lowercase hex strings, two characters per byte. toHex formats
 * MD5 digests and fromHex parses RSA modulus strings in this package. Both return null for null or
 * empty input.
 */
package net.galnovo.tifa.util;

public abstract class HexUtil {

    public static String toHex(byte[] buf) {
        if (buf == null || buf.length == 0) {
            return null;
        }

        char[] hexChars = new char[buf.length * 2];
        int j = 0;
        for (int i = 0; i < buf.length; i++) {
            byte b = buf[i];
            // Each byte is split into its high and low nibbles, each from 0 to 15, which
            // toHexString later renders. For example, 0xA3 gives 10 and 3, printed as "a3".
            hexChars[j++] = (char) ((b & 0xF0) >> 4);
            hexChars[j++] = (char) (b & 0xF);
        }

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < hexChars.length; i++) {
            sb.append(Integer.toHexString(hexChars[i]));
        }

        return sb.toString();
    }

    public static byte[] fromHex(String hexChars) {
        if (hexChars == null || hexChars.trim().length() == 0) {
            return null;
        }

        // Each pair of characters fills one byte, with the first character as the high nibble:
        // "a3" gives 0xA3.
        byte[] bits = new byte[hexChars.length() >> 1];
        for (int i = 0, j = 0; i < hexChars.length(); i++) {
            bits[j++] = (byte) ((byte) Character.digit(hexChars.charAt(i++), 16) << 4 | (byte) Character
                    .digit(hexChars.charAt(i), 16));
        }
        return bits;
    }

}
