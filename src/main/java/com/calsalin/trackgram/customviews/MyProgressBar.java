/*
 * A progress bar whose indeterminate drawable is tinted during construction. The tint is white by
 * default, or comes from the first attribute of the MyProgressBar styleable when the view is
 * inflated from XML.
 */
package com.calsalin.trackgram.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.calsalin.trackgram.R;

public class MyProgressBar extends ProgressBar {
    public MyProgressBar(Context context) {
        super(context);
        applyTint(Color.WHITE);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The color is read by index 0, the first entry of the styleable, and the finally block
        // recycles the array even if reading fails.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyProgressBar, 0, 0);
        try {
            int color = a.getColor(0, Color.WHITE);
            applyTint(color);
        } finally {
            a.recycle();
        }
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyProgressBar, 0, 0);
        try {
            int color = a.getColor(0, Color.WHITE);
            applyTint(color);
        } finally {
            a.recycle();
        }
    }

    private void applyTint(int color){
        // setTint exists on Drawable from Lollipop on. Older versions get an SRC_IN color filter
        // instead, which paints the given color wherever the drawable is not transparent.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getIndeterminateDrawable().setTint(color);
        } else{
            Drawable indicator = getIndeterminateDrawable();
            // mutate gives this drawable its own state, so the filter does not reach other
            // drawables loaded from the same resource.
            indicator = android.support.v4.graphics.drawable.DrawableCompat.wrap(indicator).mutate();
            indicator.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
