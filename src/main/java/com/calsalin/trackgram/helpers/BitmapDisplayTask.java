/*
 * Runs on the loader's handler to put a finished bitmap into its view, dropping the result if the
 * view now wants another URL.
 */
package com.calsalin.trackgram.helpers;

import android.graphics.Bitmap;
import android.graphics.Color;

class BitmapDisplayTask implements Runnable {
    Bitmap bitmap;
    ImageRequest request;
    final ImageLoader outer;

    public BitmapDisplayTask(ImageLoader outer, Bitmap bitmap,
            ImageRequest request) {
        this.outer = outer;
        this.bitmap = bitmap;
        this.request = request;
    }

    public void run() {
        if (outer.isStale(request))
            return;
        if (bitmap != null) {
            if (outer.listener != null)
                if (request.notify)
                    outer.listener.onImageReady();
            request.view.setImageBitmap(bitmap);
        }else{
        	request.view.setBackgroundColor(Color.WHITE);
        }
    }
}
