/*
 * Draws a button whose left compound drawable and text are shifted together, as one block, to the
 * middle of the padded width. Before the normal drawing, onDraw measures the displayed text and
 * adds the left drawable's width and the drawable padding. It then translates the canvas by half
 * of the space that is left over.
 */
package com.calsalin.trackgram.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;

public class MyButton extends AppCompatButton {
    public MyButton(Context context) {
        super(context);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Shifts the content so the left drawable and the text are centered together
    @Override
    protected void onDraw(Canvas canvas) {
        float shiftSum;
        float textWidth;
        int compoundPadding ;
        float distanceToDraw;
        int drawableWidth = 0;
        // This is the space left for content once the left and right padding are removed; a width
        // of 300 with 20 padding on each side gives 260.
        float widthDistance = getWidth() - getPaddingLeft() - getPaddingRight();

        // The text is measured as it is displayed, after any transformation such as all caps, so
        // the width matches what is drawn.
        TransformationMethod method = getTransformationMethod();
        String currentText = null;
        if (method != null){
            currentText = method.getTransformation(getText(), this).toString();
        } else{
            currentText = getText().toString();
        }

        textWidth = getPaint().measureText(currentText);
        Drawable[] drawables = getCompoundDrawables();

        // Only the left drawable, at index 0, takes part in the centering.
        Drawable currentDrawable = drawables[0];
        if (currentDrawable != null){
            drawableWidth = currentDrawable.getIntrinsicWidth();
        }
        compoundPadding = (textWidth > 0 && currentDrawable != null) ? getCompoundDrawablePadding() : 0;

        shiftSum = drawableWidth + compoundPadding + textWidth;
        // With 260 available, a 24 px drawable, 8 px padding and 100 px text, the block is 132
        // wide and the canvas moves 64 px right.
        distanceToDraw = (widthDistance - shiftSum) / 2;
        canvas.translate(distanceToDraw, 0);
        super.onDraw(canvas);
    }
}
