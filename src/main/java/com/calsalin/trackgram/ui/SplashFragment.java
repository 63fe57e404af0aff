/*
 * Drives the splash screen. It posts a 3-second timer that reports code 8 to the host, animates
 * the background through three section colours, and decides whether purchases must be queried from
 * billing. On a first run, or when the last check is older than a week, it creates an IabHelper
 * and starts setup with PurchaseCheckListener, which later queries inventory or falls back to
 * checkPurchases. Otherwise checkPurchases restores the AppState flags right away from the
 * purchase list kept in the database. onDestroy cancels the timer and animation and disposes the
 * helper.
 */
package com.calsalin.trackgram.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.calsalin.trackgram.MyApplication;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.Prefs;
import com.utils.iab.Codec;
import com.utils.iab.IabHelper;

import java.util.Random;

@SuppressLint("NewApi")
public class SplashFragment extends BaseActionFragment {

	private ValueAnimator animator;
	private long lastCheck;
	private Handler splashHandler;
	/**
	 * Package-visible so PurchaseCheckListener can use it. It is null when billing was not needed
	 * or after onDestroy, and the listener reads that null as a reason to fall back to stored
	 * flags.
	 */
	IabHelper billingHelper;
	DatabaseHelper storage;

	public static SplashFragment newInstance() {
        return new SplashFragment();
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_splashscreen, container, false);
		// storage must exist before checkPurchases runs, whether that happens synchronously below
		// or later from the billing callback.
		storage = new DatabaseHelper(getContext());

		splashHandler = new Handler();
		// The timeout fires whether or not billing has finished, and onDestroy removes it if the
		// fragment goes first.
		splashHandler.postDelayed(new SplashTimeoutRunnable(this), 3000);

		lastCheck =Prefs.getLastCheck(getActivity());

		// A stored 0 means no check has been recorded, so this branch always queries billing.
		if (lastCheck == 0) {
            billingHelper = new IabHelper(getActivity(), Codec.decode(MyApplication.invokeNativeFunction2()));
            billingHelper.startSetup(new PurchaseCheckListener(this));
		} else {
			// Purchases are re-queried at most once a week; otherwise the stored result is used
			if((System.currentTimeMillis() - (long)6048E5) > lastCheck) {
				// The threshold above is 6048E5 ms, or 604,800,000 ms, which is 7 × 86,400,000 ms.
				// A stamp 8 days old lands here, while one 6 days old reaches checkPurchases.
				billingHelper = new IabHelper(getActivity(), Codec.decode(MyApplication.invokeNativeFunction2()));
				billingHelper.startSetup(new PurchaseCheckListener(this));
			} else {
				checkPurchases();
			}
		}
		animateBackground(root.findViewById(R.id.layMain), ContextCompat.getColor(getContext(), R.color.section_basics),ContextCompat.getColor(getContext(), R.color.section_involvement),ContextCompat.getColor(getContext(), R.color.section_studio));
		return root;
	}

    final void checkPurchases() {
        // Slot 1 holds the purchase list in encoded form. When nothing is stored, the AppState
        // flags keep whatever values they already had.
        String purchases = storage.getTemporaryValue(1);
		if(purchases != null) {
			purchases = Codec.decode(purchases);
			// Each id only has to appear somewhere in the decoded string. The mapping is
			// premium_pack to premium, manage_pack to trial, interact_pack to promo, and
			// disable_ads to ad-free. Every flag is set either way, so an id missing from the list
			// clears a flag that was set earlier.
			if (purchases.contains("premium_pack"))
				AppState.setPremium(true);
			else
				AppState.setPremium(false);

			if (purchases.contains("manage_pack"))
				AppState.setTrial(true);
			else
				AppState.setTrial(false);

			if (purchases.contains("interact_pack"))
				AppState.setPromo(true);
			else
				AppState.setPromo(false);

			if (purchases.contains("disable_ads"))
				AppState.setAdFree(true);
			else
				AppState.setAdFree(false);
		}
	}

	/**
	 * ArgbEvaluator blends the colour ints channel by channel over 4.5 seconds, going from the
	 * start colour to the centre colour to the end colour. ColorAnimationListener receives each
	 * update for the view, and RevealAnimationEndListener receives the three colours in reverse
	 * order.
	 */
	void animateBackground(View view, int startColor, int centerColor, int endColor) {
		new Random();
		animator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor,
				centerColor, endColor);
		animator.setDuration(4500);
		animator.addUpdateListener(new ColorAnimationListener(this, view));
		animator.addListener(new RevealAnimationEndListener(this, view, endColor, centerColor, startColor));
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.start();
	}

	@Override
	public void onDestroy() {
		// Removing all callbacks stops the pending timeout from reporting to a destroyed fragment.
		if (splashHandler != null)
			splashHandler.removeCallbacksAndMessages(null);
		if (animator != null) {
			// end() jumps to the final colour and delivers the end callback before cancel runs and
			// the listeners are removed. The field is then cleared, so a second destroy does
			// nothing.
			animator.end();
			animator.cancel();
			animator.removeAllUpdateListeners();
			animator.removeAllListeners();
			animator = null;
		}
		try {
			// Nulling the helper after dispose makes a setup result that arrives later take the
			// checkPurchases path in PurchaseCheckListener.
			if (billingHelper != null)
				billingHelper.dispose();
			billingHelper = null;
		} catch (Exception ex) {}
		super.onDestroy();
	}
}
