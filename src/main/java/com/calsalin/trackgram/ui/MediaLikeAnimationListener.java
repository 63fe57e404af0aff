package com.calsalin.trackgram.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the liked overlay's fade-out: once the animation is over the overlay is hidden again.
 */
class MediaLikeAnimationListener implements Animation.AnimationListener {

    final MediaLikeToggleTask task;

    MediaLikeAnimationListener(MediaLikeToggleTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        task.fragment.likedLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
