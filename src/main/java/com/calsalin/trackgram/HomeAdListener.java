package com.calsalin.trackgram;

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
        // A load failure and a() take the same step: the open notification dialog, if any, is
        // marked done.
        final NotificationDialog fragment = (NotificationDialog)this.activity.getSupportFragmentManager().findFragmentByTag(FragmentTag.FRAGMENT_NOTIFICATION_CONTENT.toString());
        if (fragment != null) fragment.markSyncDone();
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void c()
    {
        // adLoading is cleared before anything else, even if a later step throws.
        this.activity.adLoading = false;
        super.c();
        final NotificationDialog notification = (NotificationDialog)this.activity.getSupportFragmentManager().findFragmentByTag(FragmentTag.FRAGMENT_NOTIFICATION_CONTENT.toString());
        if (notification != null) notification.onAdLoaded();
        // 8 = View.GONE, 0 = View.VISIBLE
        if (this.activity.adView != null && this.activity.adView.getVisibility() == 8) this.activity.adView.setVisibility(0);
    }

    @Override
    public void a()
    {
        final NotificationDialog fragment = (NotificationDialog)this.activity.getSupportFragmentManager().findFragmentByTag(FragmentTag.FRAGMENT_NOTIFICATION_CONTENT.toString());
        if (fragment != null) fragment.markSyncDone();
        super.a();
    }
}
