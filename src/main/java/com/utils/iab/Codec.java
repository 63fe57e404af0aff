package com.utils.iab;

/**
 * Reads the stored purchase list (written by l.a) and the billing key from native-lib. It recovers
 * nothing hidden: it is the data-at-rest codec's decode (StringCodec), so the key is handed on in
 * the form the run gives it, read back as StringCodec reads what it wrote.
 */
public final class Codec {

    private Codec() {
    }

    public static String decode(String encoded) {
        return StringCodec.decode(encoded);
    }
}
