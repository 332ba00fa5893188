/*
 * Encodes bytes as single-line Base64 text with no line breaks, and decodes Base64 text with the
 * default flags.
 */
package ixnobex.stopcar.ww.crypto;

import android.util.Base64;

/**
 * Base64 text for bytes, and back.
 */
public class BytesCodec {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
