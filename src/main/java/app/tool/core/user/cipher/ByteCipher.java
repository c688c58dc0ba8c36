/*
 * Masks a byte array in place with a short key that repeats along it.
 */
package app.tool.core.user.cipher;

public class ByteCipher {

    private static final byte[] KEY = {0x7b, 0x3e, 0x29, 0x48, 0x15, 0x20, 0x72, 0x65};

    // XOR with a fixed key, in place: applying it twice gives the input back
    public static void apply(byte[] buf) {
        for (int i = 0; i < buf.length; i++) {
            // The index wraps on the key length, so byte 9 uses key byte 1 (9 mod 8).
            buf[i] ^= KEY[i % KEY.length];
        }
    }
}
