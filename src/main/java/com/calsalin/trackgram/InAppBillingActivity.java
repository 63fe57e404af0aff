/*
 * Starts an in-app billing session. onCreate reads the operation and sku extras, opens a
 * DatabaseHelper, and builds an IabHelper from a string returned by MyApplication's native
 * function and passed through com.utils.iab.l.b. It then passes the helper a BillingSetupListener.
 * onDestroy calls the helper's a() and drops the reference.
 */
package com.calsalin.trackgram;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.utils.iab.IabHelper;

public class InAppBillingActivity extends FragmentActivity 
{
    final FragmentActivity activity = this;
    int operation;
	String sku;
   
    IabHelper billingHelper;
    com.utils.iab.g purchaseListener = new PurchaseQueryListener(this);
    com.utils.iab.e setupListener = new PurchaseFinishedListener(this);
	DatabaseHelper preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		
		this.operation = getIntent().getExtras().getInt("operation");
		this.sku = getIntent().getExtras().getString("sku");
		this.preferences = new DatabaseHelper(this.activity);
	
		//public key
		final String publicKey = com.utils.iab.l.b(MyApplication.invokeNativeFunction2());
		
		//start iab
		this.billingHelper = new IabHelper(this.activity, publicKey);
		this.billingHelper.a(new BillingSetupListener(this));
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) 
	{
		switch (requestCode) 
		{
			case 111:
				// Only request code 111 is offered to the helper, and a false return falls back to
				// the superclass. Any other request code is ignored without calling super.
				if (!this.billingHelper.a(requestCode, resultCode, data)) super.onActivityResult(requestCode, resultCode, data);
				return;
		}
	}
    
    @Override
	public void onDestroy()
	{
		try
		{
			if (this.billingHelper != null) this.billingHelper.a();
			this.billingHelper = null;
		}
		catch (Exception e)
		{
			
		}	

		super.onDestroy();
	}
	
}
