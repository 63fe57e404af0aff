package com.utils.iab;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes data the app keeps at rest (access tokens in current_users, the stored purchase list)
 * with a plain reversible encoding: the UTF-8 bytes as Base64. decode reads back exactly what
 * encode wrote. A null value stays null, as stored values may be missing.
 */
public final class StringCodec {

    private StringCodec() {
    }

    public static String encode(String plain) {
        if (plain == null) {
            return null;
        }
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
