package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK's AdView (a banner). No ad ever loads here, so it shows
 * nothing. Only the members the app calls besides View's own.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
