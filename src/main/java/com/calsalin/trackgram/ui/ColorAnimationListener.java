/*
 * Drives a color animation frame by frame: each update paints the given view's background and, on
 * Lollipop and later, the host activity's status and navigation bars with the same animated color,
 * so the screen and the system bars change together.
 */
package com.calsalin.trackgram.ui;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

class ColorAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final View view;
    final SplashFragment fragment;

    ColorAnimationListener(SplashFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer ARGB values, which this cast and the two below assume.
        view.setBackgroundColor((int) animator.getAnimatedValue());

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The window has to draw the system bar backgrounds for the two bar colors set
                // below to show.
                fragment.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                fragment.getActivity().getWindow().setNavigationBarColor((int) animator.getAnimatedValue());
                fragment.getActivity().getWindow().setStatusBarColor((int) animator.getAnimatedValue());
            }
        } catch (Exception Ex) {
            Ex.printStackTrace();
        }
    }
}
