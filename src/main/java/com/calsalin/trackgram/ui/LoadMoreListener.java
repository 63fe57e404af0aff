/*
 * Handles the list's load-more signal: while the fragment has a next-page cursor, it starts a new
 * HashtagLoadTask and replaces the fragment's task reference; otherwise it only ends the loading
 * state. Failures are ignored.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;

import com.calsalin.trackgram.helpers.ImageLoadCallback;

class LoadMoreListener implements ImageLoadCallback {
    final HashtagFragment frg;

    LoadMoreListener(HashtagFragment hashtagFragment) {
        frg = hashtagFragment;
    }

    @Override
    public void onSuccess() {
        if(frg.cursor!=null){
            frg.loadTask = new HashtagLoadTask(frg);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                frg.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                frg.loadTask.execute();
            }
        }
        else{
            frg.gridView.finishLoading();
        }
    }

    @Override
    public void onFailure() {
    }
}
