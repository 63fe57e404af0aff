package com.utils.iab;

/**
 * Would decode the OAuth redirect address that native-lib gives (the same value Decoder gives the
 * login URL). It recovers nothing: the value is handed on unchanged, as the run gives it to
 * native-lib.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String value) {
        return value;
    }
}
