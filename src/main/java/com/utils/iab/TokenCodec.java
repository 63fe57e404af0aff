package com.utils.iab;

/**
 * Puts an access token into the form it is stored in, so a plain token can be compared with the
 * stored ones. It is the same encoding as StringCodec.
 */
public final class TokenCodec {

    private TokenCodec() {
    }

    public static String encode(String token) {
        return StringCodec.encode(token);
    }
}
