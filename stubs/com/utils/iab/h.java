package com.utils.iab;

/**
 * Stand-in for the billing library's IabResult under the obfuscated name the ui code calls
 * ("h"). The stand-in IabHelper hands out h objects, so both names reach every listener.
 */
public class h extends IabResult {

    public h(int response, String message) {
        super(response, message);
    }

    /** isSuccess() */
    public boolean b() {
        return isSuccess();
    }
}
