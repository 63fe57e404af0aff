package com.utils.iab;

/**
 * Would decode the OAuth client id and redirect address that native-lib gives. It recovers
 * nothing: the value is handed on unchanged, as the run gives it to native-lib.
 */
public final class Decoder {

    private Decoder() {
    }

    public static String decode(String value) {
        return value;
    }
}
