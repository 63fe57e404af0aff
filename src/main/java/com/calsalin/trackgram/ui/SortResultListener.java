/*
 * Receives the updated SortPreferences in a Bundle under the "item" key.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;

public interface SortResultListener
{
	void onResult(Bundle data);
}
