/*
 * Pool-thread job that loads one request's bitmap, stores it in the memory cache and posts a
 * BitmapDisplayTask to the loader's handler.
 */
package com.calsalin.trackgram.helpers;

import android.graphics.Bitmap;

class ImageLoadTask implements Runnable {
    ImageRequest request;
    final ImageLoader outer;

    ImageLoadTask(ImageLoader outer, ImageRequest request) {
        this.outer = outer;
        this.request = request;
    }

    public void run() {
        try {
            // Checked before the slow load so that an already reassigned view skips the work.
            if (outer.isStale(request))
                return;
            Bitmap bitmap = outer.loadBitmap(request.url, request.size,
                    request.is_round, request.crop);
            outer.memoryCache.put(request.url, bitmap);
            // Checked again because the view can be reassigned while loading runs.
            if (outer.isStale(request))
                return;
            BitmapDisplayTask bd = new BitmapDisplayTask(outer, bitmap, request);
            outer.mainHandler.post(bd);
        } catch (Exception ex) {
        }
    }
}
