/*
 * Receives a fragment's tag and a Bundle describing the requested operation.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;

public interface OperationListener
{

	public abstract void onOperation(String key, Bundle data);

}
