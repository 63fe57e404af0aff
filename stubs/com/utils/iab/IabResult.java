package com.utils.iab;

/**
 * Stand-in for the billing library's IabResult (Google Play in-app billing helper, not served
 * here): the outcome of a billing operation. Only the members the app calls. The obfuscated name
 * the ui code uses for the same type is {@link h}, a subclass.
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** Response 0 is success; any other response is a failure. */
    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    /** Concatenated into the app's error toasts. */
    @Override
    public String toString() {
        return message + " (response " + response + ")";
    }
}
