/*
 * A LinearLayout that can draw a lock badge over its children. Each set*Locked(true) call decodes
 * a different lock drawable, and draw paints it 10 px from the left edge, centred vertically,
 * after normal drawing. Passing false only clears the flag and keeps the last decoded bitmap.
 */
package com.calsalin.trackgram.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calsalin.trackgram.R;

public class RippleLinearLayout extends LinearLayout {
    private Bitmap lockIcon;
    private boolean locked = false;

    public RippleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RippleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleLinearLayout(Context context) {
        super(context);
    }

    public void setLocked(boolean locked){
        // A new bitmap is decoded on every true call, and the last call decides which icon is
        // shown.
        if(locked)
            lockIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_locked);
        this.locked = locked;

    }

    public void setSemiLocked(boolean locked){
        if(locked)
            lockIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_locked_green);
        this.locked = locked;

    }

    public void setSemiLockedAd(boolean locked){
        if(locked)
            lockIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_locked_ad);
        this.locked = locked;

    }

    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
            if(locked){
                // The y offset centres the icon. For example, a view height of 100 and an icon
                // height of 24 give 50 - 12 = 38.
                canvas.drawBitmap(lockIcon, 10, (this.getHeight() / 2) - (lockIcon.getHeight() / 2), null);
            }
        } catch (Exception e) {
            // Exceptions during drawing are printed rather than thrown.
            e.printStackTrace();
        }
    }

}
