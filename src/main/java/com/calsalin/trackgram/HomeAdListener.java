/*
 * Keeps HomeActivity's notification dialog, its interstitialShown flag and its banner in step with
 * ad events. onAdFailedToLoad and a() both find the notification dialog by tag and call
 * markSyncDone on it before the superclass runs. c() clears the flag, dismisses that dialog and
 * unhides a banner left GONE.
 */
package com.calsalin.trackgram;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.calsalin.trackgram.ui.NotificationDialog;

class HomeAdListener extends AdListener
{
    final HomeActivity activity;

    HomeAdListener(HomeActivity act)
    {
        this.activity = act;
    }

    @Override
    public void onAdFailedToLoad(final int errorCode)
    {
        final NotificationDialog fragment = (NotificationDialog)this.activity.getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_NOTIFICATION_CONTENT.toString());
        if (fragment != null) fragment.markSyncDone();
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void c()
    {
        // interstitialShown is cleared before anything else, even if a later step throws.
        this.activity.interstitialShown = false;
        super.c();
        final NotificationDialog notification = (NotificationDialog)this.activity.getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_NOTIFICATION_CONTENT.toString());
        // dismissAllowingStateLoss lets the dismissal go through even after the activity has saved
        // its state, where a plain dismiss would throw.
        if (notification != null) notification.dismissAllowingStateLoss();
        // 8 = View.GONE, 0 = View.VISIBLE
        if (this.activity.bannerAd != null && this.activity.bannerAd.getVisibility() == 8) this.activity.bannerAd.setVisibility(View.VISIBLE);
    }

    @Override
    public void a()
    {
        final NotificationDialog fragment = (NotificationDialog)this.activity.getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_NOTIFICATION_CONTENT.toString());
        if (fragment != null) fragment.markSyncDone();
        super.a();
    }
}
