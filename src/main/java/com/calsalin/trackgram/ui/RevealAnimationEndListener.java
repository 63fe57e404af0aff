/*
 * Chains two splash animations: when the reveal animator finishes, it passes the stored view,
 * start and end colors and duration to the fragment's animateBackground. The start, cancel and
 * repeat callbacks do nothing.
 */
package com.calsalin.trackgram.ui;

import android.animation.Animator;
import android.view.View;

class RevealAnimationEndListener implements Animator.AnimatorListener {
    final View view;
    final int startColor;
    final int endColor;
    final int duration;
    final SplashFragment fragment;

    RevealAnimationEndListener(SplashFragment fragment, View view, int startColor, int endColor, int duration) {
        this.fragment = fragment;
        this.view = view;
        this.startColor = startColor;
        this.endColor = endColor;
        this.duration = duration;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Android also calls onAnimationEnd after onAnimationCancel, so a cancelled reveal still
        // starts the background animation.
        fragment.animateBackground(view, startColor, endColor, duration);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
