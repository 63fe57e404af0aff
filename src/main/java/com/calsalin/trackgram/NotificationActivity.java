/*
 * Activity that calls finish() right after onCreate, so it closes as soon as it starts.
 */
package com.calsalin.trackgram;

import android.app.Activity;
import android.os.Bundle;

public class NotificationActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		finish();
	}
	

}
