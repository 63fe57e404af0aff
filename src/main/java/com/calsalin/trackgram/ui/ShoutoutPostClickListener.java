/*
 * Turns the shoutout card into a PNG and asks the host to share it. onClick draws the card frame
 * into an ARGB_8888 bitmap of the frame's current size and writes it as temp.png in a cache
 * folder. It then stores the file and a formatted caption on the fragment and reports code 199
 * with the caption. Any exception along the way is swallowed, in which case the host hears
 * nothing.
 */
package com.calsalin.trackgram.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AppConstants;

import java.io.File;
import java.io.FileOutputStream;

class ShoutoutPostClickListener implements View.OnClickListener {
    final ShoutoutFragment owner;
    ShoutoutPostClickListener(ShoutoutFragment callerDialog) { owner = callerDialog; }

    @Override
    public void onClick(View v) {
        try {
            // The frame must already be laid out; a width or height of 0 makes createBitmap throw,
            // which silently ends the handler.
            Bitmap imageBitmap = Bitmap.createBitmap(owner.frame.getWidth(), owner.frame.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(imageBitmap);
            owner.frame.draw(canvas);
            File folder = null;
            // When external storage is not mounted, the app's cache directory is used. Otherwise a
            // folder under external storage, built from AppConstants names, is created if it is
            // missing.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                folder = owner.getActivity().getCacheDir();
            } else {
                try {
                    folder = new File(Environment.getExternalStorageDirectory(), AppConstants.followerStatsDir + File.separator + AppConstants.cacheDir);
                    if (!folder.exists()) folder.mkdirs();
                } catch (Exception ex) {
                }
            }
            //noinspection ConstantConditions
            owner.imageFile = new File(folder, "temp.png");
            FileOutputStream fileOutputStream = new FileOutputStream(owner.imageFile);
            try {
                // PNG is lossless, so the quality value 100 does not change the output.
                imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                // The stream is closed even when compress or flush throws.
                fileOutputStream.close();
            }
            // Recycling frees the pixel memory right away, and the bitmap is not touched after
            // this point.
            imageBitmap.recycle();
            // The username replaces the format's placeholder with an @ in front, so a user "bob"
            // appears as "@bob" in the caption.
            owner.caption = String.format(owner.getString(R.string.shoutout_caption), "@" + owner.profile.getUsername());
            Bundle bundle = new Bundle();
            bundle.putInt("operationAction",199);
            bundle.putString("item",owner.caption);
            owner.listener.onOperation(owner.getTag(),bundle);
        } catch (Exception e) {
        }
    }
}
