/*
 * Carries one image load's url, size, round, crop and notify settings and its target ImageView,
 * along with the ImageLoader that made it; each argument is stored unchanged.
 */
package com.calsalin.trackgram.helpers;

import android.widget.ImageView;

/**
 * Holds the url, decode options and target view of one image load.
 */
class ImageRequest {
    /**
     * Only this field is final; the other fields are public and can be reassigned after
     * construction.
     */
    final ImageLoader owner;
    public String url;
    public int size;
    public boolean is_round;
    public boolean crop;
    public boolean notify;
    public ImageView view;

    public ImageRequest(ImageLoader loader, String url, int size, boolean is_round, boolean crop, boolean notify, ImageView view) {
        owner = loader;
        this.url = url;
        this.size = size;
        this.is_round = is_round;
        this.crop = crop;
        this.notify = notify;
        this.view = view;
    }
}
