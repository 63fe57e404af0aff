/*
 * Single callback that ImageLoader calls just before it sets a cached or loaded bitmap on a view.
 */
package com.calsalin.trackgram.helpers;

public interface ImageLoadListener {
    abstract void onImageReady();
}
