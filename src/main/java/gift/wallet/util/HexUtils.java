package gift.wallet.util;

/**
 * HEX converting utils functions.
 */
public class HexUtils {
    /**
     * Convert byte array to HEX string.
     *
     * @param buf The byte array.
     * @return The HEX representation. Or null if input is null.
     */
    public static String toHex(byte[] buf) {
        // Null maps to null and an empty array to an empty string.
        if (buf == null) {
            return null;
        } else if (buf.length == 0) {
            return "";
        } else {
            StringBuffer result = new StringBuffer(buf.length);
            for (int i = 0; i < buf.length; ++i) {
                String s = Integer.toHexString(0xFF & buf[i]);

                // toHexString drops leading zeros, so single digits are padded: 0x0A gives "A",
                // stored as "0A".
                if (s.length() < 2) {
                    result.append(0);
                }

                result.append(s.toUpperCase());
            }

            return result.toString();
        }
    }

    /**
     * Convert HEX sting to byte array.
     *
     * @param hex The HEX string.
     * @return The byte array. Or null if input is invalid.
     */
    public static byte[] fromHex(String hex) {
        // Upper-casing lets both cases parse. Surrounding whitespace is ignored, but inner
        // whitespace makes the input invalid.
        hex = hex.toUpperCase().trim();

        if (hex.length() % 2 != 0) {
            return null;
        }

        int highByte, lowByte;
        byte[] bytes = new byte[hex.length() / 2];

        for (int i = 0; i < hex.length(); i++) {
            highByte = hex.charAt(i);
            if (highByte >= '0' && highByte <= '9') {
                highByte = (highByte - '0') * 16;
            } else if (highByte >= 'A' && highByte <= 'F') {
                highByte = (highByte - 'A' + 10) * 16;
            } else {
                return null;
            }

            // Consumes the second character of the pair, which the even-length check guarantees
            // exists. Example: "1F" gives 16 + 15 = 31, stored at index 1 / 2 = 0.
            i++;
            lowByte = hex.charAt(i);
            if (lowByte >= '0' && lowByte <= '9') {
                lowByte = lowByte - '0';
            } else if (lowByte >= 'A' && lowByte <= 'F') {
                lowByte = lowByte - 'A' + 10;
            } else {
                return null;
            }

            bytes[i / 2] = (byte)(highByte + lowByte);
        }

        return bytes;
    }
}
