package com.utils.iab;

/**
 * The data-at-rest codec under its obfuscated name: a writes the stored purchase list, b reads it
 * and the billing key from native-lib, like Codec.decode. It recovers nothing hidden: both are
 * StringCodec's plain reversible encoding.
 */
public final class l {

    private l() {
    }

    /** StringCodec.encode */
    public static String a(String plain) {
        return StringCodec.encode(plain);
    }

    /** StringCodec.decode */
    public static String b(String encoded) {
        return StringCodec.decode(encoded);
    }
}
