package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** The standard Base64 alphabet, which CommonData.encodeValue writes with, and its decoder. */
public final class Base64Util {
    public static final byte[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes(StandardCharsets.US_ASCII);

    private Base64Util() {
    }

    public static byte[] decode(String value) {
        return Base64.getDecoder().decode(value.trim());
    }
}
