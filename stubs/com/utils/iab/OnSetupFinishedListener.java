package com.utils.iab;

/**
 * Stand-in for the billing library's setup callback under the readable name BillingSetupListener
 * implements. The same callback as {@link SetupListener} and {@link f}.
 */
public interface OnSetupFinishedListener extends SetupListener {
}
