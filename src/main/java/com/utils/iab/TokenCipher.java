package com.utils.iab;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the scheme app versions 2.9/3.0 stored access tokens with, which these sources don't
 * hold. Moves stored tokens from that older keyed form to the current one; decrypt reads a plain
 * stand-in for it: the token's UTF-8 bytes XOR-ed with the key's bytes (repeated), as Base64.
 * encrypt writes the current form, the one StringCodec.decode reads.
 */
public final class TokenCipher {

    private TokenCipher() {
    }

    public static String decrypt(String cipherText, String key) {
        if (cipherText == null) {
            return null;
        }
        byte[] data = Base64.decode(cipherText, Base64.NO_WRAP);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String encrypt(String plain) {
        return StringCodec.encode(plain);
    }
}
