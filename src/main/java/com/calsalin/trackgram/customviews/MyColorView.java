/*
 * Draws a round color swatch with a grey ring and, when checked, a centered check mark. setColor
 * and setChecked change the fill paint or the flag and call invalidate. onSizeChanged derives the
 * radius and the check-mark size from the width, and onDraw paints the fill, the ring and the mark
 * from that state.
 */
package com.calsalin.trackgram.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class MyColorView extends View {
    private Paint fillPaint, checkPaint, borderPaint;
    private int radius = 0;

    private boolean checked = false;
    /**
     * This is the ring's stroke width in pixels; onDraw insets the ring by half of it.
     */
    private int borderWidth = 4;

    public MyColorView(Context context) {
        super(context);
        initPaints();
    }

    public MyColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public MyColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints(){
        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        checkPaint = new Paint();
        checkPaint.setAntiAlias(true);
        checkPaint.setColor(Color.parseColor("#656565"));
        checkPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#656565"));
        borderPaint.setStrokeWidth(borderWidth);
    }

    public void setColor(int color){
        fillPaint.setColor(color);
        invalidate();
    }

    /**
     * The fill is white until setColor is called.
     */
    public int getColor(){
        return fillPaint.getColor();
    }

    public void setChecked(boolean checked){
        this.checked = checked;
        invalidate();
    }

    // Keeps the view square, using the width for both dimensions
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The radius and the check-mark text size both come from the width only, which also serves
        // as the height because onMeasure keeps the view square.
        radius = w/2;
        checkPaint.setTextSize(w/2);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(radius, radius, radius, fillPaint);
        // The ring is inset by half the stroke so it stays inside the view: with width 100, the
        // ring circle has radius 48 and its stroke spans 46 to 50.
        canvas.drawCircle(radius, radius, radius-borderWidth/2, borderPaint);
        if(checked){
            Rect r = new Rect();
            checkPaint.getTextBounds("\u2713", 0, "\u2713".length(), r);

            // drawText positions the baseline origin, so subtracting the center of the glyph's
            // bounds from the view center centers the mark in both directions.
            canvas.drawText("\u2713", radius-r.exactCenterX(), radius-r.exactCenterY(), checkPaint);
        }
    }
}
