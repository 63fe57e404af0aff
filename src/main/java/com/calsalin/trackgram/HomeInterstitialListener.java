package com.calsalin.trackgram;

import android.support.v4.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.ui.UserDetailsFragment;

class HomeInterstitialListener extends AdListener
{
	final HomeActivity activity;

	HomeInterstitialListener(HomeActivity act) 
	{
		this.activity = act;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) 
	{
		super.onAdFailedToLoad(errorCode);
	}

	@Override
	public void c() 
	{
		// currentUser must be non-null whenever a user is selected, since its user id and token
		// are passed on.
		super.c();
		
		// open the pending user details screen
		if(activity.pendingUser != null)
		{
			FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
			transaction.replace(R.id.layFragment, UserDetailsFragment.newInstance(activity.pendingUser,  activity.currentUser.getUserId(), activity.currentUser.getAccessToken(), AppState.hasFastSync()), ScreenTag.FRAGMENT_USER_DETAILS.toString());
			transaction.addToBackStack((String)null);
			transaction.commitAllowingStateLoss();
		}
		// pendingUser is cleared after every c(), so each selection opens the details screen at
		// most once.
		activity.pendingUser = null;
	}
	
	@Override
	public void a() 
	{
		super.a();
	}
}
