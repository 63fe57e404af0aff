/*
 * Callback with a single method that receives a result Bundle.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;

public interface BundleCallback {
	void onResult(Bundle result);
}
