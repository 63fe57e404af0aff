/*
 * Share-button handler for ThankYouFragment. It renders the fragment's full layout into a bitmap,
 * writes it as temp.png, builds a caption, and asks the listener to run action 199 with that
 * caption. The file and caption are left in the fragment's shareImage and caption fields, where
 * shareToInstagram reads them later.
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

class PostClickListener implements View.OnClickListener {
    PostClickListener(ThankYouFragment f){
        this.f = f;
    }
    ThankYouFragment f;
    @Override
    public void onClick(View view) {
        try{
            // Snapshot at the layout's current size; a zero width or height makes createBitmap
            // throw, and the outer catch swallows it, so no operation is sent.
            Bitmap bitmap = Bitmap.createBitmap(f.fullLayout.getWidth(), f.fullLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            f.fullLayout.draw(canvas);

            File f2 = null;
            String state = Environment.getExternalStorageState();
            // Without mounted external storage, the app's cache directory is used instead.
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                f2 = f.getContext().getCacheDir();
            }
            else {
                try{
                    f2 = new File(Environment.getExternalStorageDirectory(), AppConstants.followerStatsDir + File.separator + AppConstants.cacheDir);
                    if (!f2.exists()){
                        f2.mkdirs();
                    }
                }
                catch (Exception exc){
                }
            }
            // The fixed file name means each share overwrites the previous image.
            f.shareImage = new File(f2, "temp.png");
            FileOutputStream out = new FileOutputStream(f.shareImage);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }
            finally {
                out.close();
            }
            bitmap.recycle();

            // Example: with username u and detail texts "Thanks" and "100 followers", the format
            // gets "@u" and "Thanks 100 followers".
            f.caption = String.format(f.getString(R.string.thankyou_caption), "@" + f.user.getUsername(), f.details1View.getText().toString() + " " + f.details2View.getText().toString());

            Bundle args = new Bundle();
            args.putInt("operationAction", 199);
            args.putString("item", f.caption);
            f.listener.onOperation(f.getTag(), args);
        }
        catch (Exception exc){

        }
    }
}
