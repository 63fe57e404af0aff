/*
 * A FrameLayout kept square by passing the width spec as both measure specs, so its height always
 * follows its width. Exceptions during measuring are swallowed. setMyScale ignores its argument
 * and only requests a redraw.
 */
package com.calsalin.trackgram.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    public void setMyScale(float scale) {
        invalidate();
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } catch (Exception e) {
        }
    }

}
